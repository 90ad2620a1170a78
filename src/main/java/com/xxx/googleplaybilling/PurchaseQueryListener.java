/*
 * Turns each purchase update from the billing client into one path on the helper's callback.
 * Purchases are consumed through the helper with a listener that ignores the consume result.
 */
package com.xxx.googleplaybilling;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * Handles purchase results: reports and consumes successful purchases and forwards every other
 * result to the helper's callback.
 */
final class PurchaseQueryListener implements PurchasesUpdatedListener {
    final GooglePayHelper helper;

    PurchaseQueryListener(GooglePayHelper helper) {
        super();
        this.helper = helper;
    }

    @Override
    public final void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {

        boolean flag;

        // Code 0 with a null list fails this test and drops to the last branch. It then reaches
        // onSetupFinished(0) rather than onPurchased.
        flag = responseCode == 0 && purchases != null;
        if (flag) {
            int index = 0;
            for (Object item : purchases) {
                int next = index + 1;
                // index only turns negative if the counter overflows past Integer.MAX_VALUE, and
                // the Kotlin helper then throws.
                if (index < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                Purchase purchase = (Purchase) item;
                // Only the first purchase is reported; every purchase is consumed.
                if (index == 0) {
                    // The account id is read from the helper at the moment of reporting, not
                    // stored in this listener.
                    helper.getGooglePayListener().onPurchased(purchase, GooglePayHelper.getAccountId(helper));
                }
                helper.consumePurchase(purchase.getPurchaseToken(), NoOpConsumeListener.INSTANCE);
                index = next;
            }
        } else if (responseCode == 1) {
            helper.getGooglePayListener().onPurchaseCancelled();
        } else if (responseCode == 7) {
            // The owned-item callback fires first, and then the helper is asked to query
            // purchases.
            helper.getGooglePayListener().onAlreadyOwned();
            helper.queryPurchases();
        } else {
            // Every other code, such as 3, ends here and is reported through onSetupFinished, not
            // onBillingError.
            helper.getGooglePayListener().onSetupFinished(responseCode);
        }
    }
}
