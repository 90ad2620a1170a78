/*
 * The constructor sets a PurchaseQueryListener as the billing client's purchase listener, so
 * results from the purchase flow and from queryPurchases reach the same place. launchPurchaseFlow
 * starts a connection on every call and hands the sku and activity to a PurchaseFlowListener,
 * which carries on once connected. The package-level static accessors let those listener classes
 * reach this helper's client and account id. The owner must add this helper as a lifecycle
 * observer for onDestroy to end the connection.
 */
package com.xxx.googleplaybilling;

import android.app.Activity;
import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;

/**
 * Google Play in-app purchase of one sku for one order: connects, queries the sku's details, launches
 * the purchase flow and reports the result to the callback; purchases are consumed so the sku can be
 * bought again. The order id travels with the purchase as its account id. The connection ends when the
 * observed lifecycle is destroyed.
 */
public final class GooglePayHelper implements LifecycleObserver {
    private final GooglePayCallback googlePayListener;
    private final String accountId;
    private final PurchaseQueryListener purchaseListener;
    private final BillingClient billingClient;

    public GooglePayHelper(Context context, GooglePayCallback googlePayListener, String accountId) {
        this.googlePayListener = googlePayListener;
        this.accountId = accountId;
        purchaseListener = new PurchaseQueryListener(this);
        billingClient = BillingClient.newBuilder(context).setListener(purchaseListener).build();
    }

    static BillingClient getBillingClient(GooglePayHelper helper) {
        return helper.billingClient;
    }

    static String getAccountId(GooglePayHelper helper) {
        return helper.accountId;
    }

    public GooglePayCallback getGooglePayListener() {
        return googlePayListener;
    }

    public void launchPurchaseFlow(Activity activity, String sku) {
        billingClient.startConnection(new PurchaseFlowListener(this, sku, activity));
    }

    public void consumePurchase(String purchaseToken, ConsumeResponseListener listener) {
        // The given listener receives the consume result; this helper does not read it.
        billingClient.consumeAsync(purchaseToken, listener);
    }

    /** Owned in-app purchases go through the purchase listener again: reported and consumed. */
    public void queryPurchases() {
        // Synchronous; any code other than OK drops the result without a callback.
        Purchase.PurchasesResult result = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
        if (result.getResponseCode() == BillingClient.BillingResponse.OK) {
            purchaseListener.onPurchasesUpdated(result.getResponseCode(), result.getPurchasesList());
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        billingClient.endConnection();
    }
}
