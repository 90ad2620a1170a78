/*
 * Starts a one-item purchase once the billing connection is ready. It queries in-app details for
 * the stored SKU through the helper's billing client and hands itself to SkuDetailsListener, which
 * later reads the helper and activity from it to launch the flow. Disconnects and failed setups go
 * straight to the helper's callback.
 */
package com.xxx.googleplaybilling;

import android.app.Activity;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.ArrayList;

public final class PurchaseFlowListener implements BillingClientStateListener {
    final GooglePayHelper helper;
    final String sku;
    final Activity activity;

    PurchaseFlowListener(GooglePayHelper helper, String sku, Activity activity) {
        this.helper = helper;
        this.sku = sku;
        this.activity = activity;
    }

    @Override
    public void onBillingServiceDisconnected() {

        helper.getGooglePayListener().onServiceDisconnected();
    }

    @Override
    public void onBillingSetupFinished(int responseCode) {

        // Code 0 starts the details query. Any other setup code is passed to onBillingError, and
        // no query is made.
        if (responseCode == 0) {
            SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
            final ArrayList<String> strings = new ArrayList<>();
            strings.add(sku);
            builder.setSkusList(strings);
            // The list holds only this one SKU, so SkuDetailsListener receives at most the details
            // for it.
            builder.setType("inapp");
            GooglePayHelper.getBillingClient(helper).querySkuDetailsAsync(builder.build(), new SkuDetailsListener(this));
        } else {
            helper.getGooglePayListener().onBillingError(responseCode);
        }
    }
}
