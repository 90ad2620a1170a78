// Stand-in for Google Play Billing 1.2 (com.android.billingclient.api), not served here.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(int responseCode);

    void onBillingServiceDisconnected();
}
