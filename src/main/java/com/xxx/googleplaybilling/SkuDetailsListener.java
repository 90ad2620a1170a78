package com.xxx.googleplaybilling;

import com.android.billingclient.api.q;
import com.android.billingclient.api.v;
import com.android.billingclient.api.y;

import java.util.List;

import kotlin.collections.i;

/**
 * Receives SKU details and launches the purchase flow for one entry on the activity held by the
 * flow listener.
 */
final class SkuDetailsListener implements y {
    final PurchaseFlowListener flow;

    SkuDetailsListener(PurchaseFlowListener flow) {
        this.flow = flow;
    }

    @Override
    public final void a(int responseCode, List<v> skuDetailsList) {
        a.c.a.f.a("responseCode = " + responseCode + "   skuDetailsList = " + (skuDetailsList == null ? null : skuDetailsList.size()));
        // With no details the flow stops here, and the purchase screen is never launched.
        if (skuDetailsList == null || skuDetailsList.isEmpty()) {
            flow.helper.getGooglePayListener().onSkuDetailsEmpty();
            return;
        }
        // If i.a yields null, skuDetails1 stays null and the flow below is still launched with
        // null details.
        v skuDetails = i.a(skuDetailsList);
        v skuDetails1 = null;
        if (skuDetails != null) {
            // This text is only used for the log call below.
            String buffer = "商品详情：\n" +
                    "title = " + skuDetails.l() + " \n" +
                    "type = " + skuDetails.m() + " \n" +
                    "price = " + skuDetails.g() + " \n" +
                    "description = " + skuDetails.a() + " \n" +
                    "freeTrialPeriod = " + skuDetails.b() + " \n" +
                    "introductoryPrice = " + skuDetails.c() + " \n" +
                    "introductoryPriceAmountMicros = " + skuDetails.d() + " \n" +
                    "introductoryPriceCycles = " + skuDetails.e() + " \n" +
                    "introductoryPricePeriod = " + skuDetails.f() + " \n" +
                    "isRewarded = " + skuDetails.n() + " \n" +
                    "priceAmountMicros = " + skuDetails.h() + " \n" +
                    "priceCurrencyCode = " + skuDetails.i() + " \n" +
                    "sku = " + skuDetails.j() + " \n" +
                    "subscriptionPeriod = " + skuDetails.k() + " \n";

            a.c.a.f.a(buffer);
            skuDetails1 = skuDetails;
        }
        q.a_2 paramsBuilder = q.i();
        paramsBuilder.a(skuDetails1);
        q params = paramsBuilder.a();
        // Runs on the activity captured when the flow listener was created.
        GooglePayHelper.getBillingClient(flow.helper).a(flow.activity, params);
    }
}
