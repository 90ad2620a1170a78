package com.xxx.googleplaybilling;

import android.app.Activity;

import com.android.billingclient.api.o;
import com.android.billingclient.api.x;

import java.util.ArrayList;

/**
 * Connection listener: a successful setup queries in-app details for the single sku, and any other
 * code goes to onBillingError.
 */
public final class PurchaseFlowListener implements o {
    final GooglePayHelper helper;
    final String sku;
    final Activity activity;

    PurchaseFlowListener(GooglePayHelper helper, String sku, Activity activity) {
        this.helper = helper;
        this.sku = sku;
        this.activity = activity;
    }

    @Override
    public void a() {

        // Only forwards the disconnect notice. No reconnect is attempted here.
        helper.getGooglePayListener().onServiceDisconnected();
    }

    @Override
    public void a(int responseCode) {

        if (responseCode == 0) {
            x.a_2 builder = x.c();
            final ArrayList<String> strings = new ArrayList<>();
            strings.add(sku);
            builder.a(strings);
            // Only the in-app type is queried, so a subscription sku gets no details and ends in
            // onSkuDetailsEmpty.
            builder.a("inapp");
            GooglePayHelper.getBillingClient(helper).a(builder.a(), new SkuDetailsListener(this));
        } else {
            helper.getGooglePayListener().onBillingError(responseCode);
        }
    }
}
