/*
 * Receives billing outcomes: setup codes, a purchase with its account id, errors, cancellation,
 * pending or owned items, and absent details. Two events default to doing nothing, so implementers
 * may skip them.
 */
package com.xxx.googleplaybilling;

import com.android.billingclient.api.Purchase;

public interface GooglePayCallback {
    default void onServiceDisconnected() {}


    void onSetupFinished(int responseCode);

    void onPurchased(Purchase purchase, String account);

    void onBillingError(int responseCode);


    void onAlreadyOwned();

    void onPurchaseCancelled();

    void onPurchasePending();

    default void onSkuDetailsEmpty() {}

}
