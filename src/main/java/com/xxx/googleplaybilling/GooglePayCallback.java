package com.xxx.googleplaybilling;

import com.android.billingclient.api.s;

public interface GooglePayCallback {
    void onServiceDisconnected();


    /**
     * Also receives purchase result codes other than 0, 1 and 7.
     */
    void onSetupFinished(int responseCode);

    void onPurchased(s purchase, String account);

    void onBillingError(int responseCode);


    void onAlreadyOwned();

    void onPurchaseCancelled();

    void onSkuDetailsEmpty();

}
