/*
 * Handles the answer to the details query that PurchaseFlowListener starts for a single SKU. An
 * empty or null list is reported to the callback and ends the purchase attempt. Otherwise the
 * first item's fields are logged and the billing flow is launched for it on the activity that
 * PurchaseFlowListener holds. The helper, client and activity all come through the flow field.
 */
package com.xxx.googleplaybilling;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.orhanobut.logger.Logger;

import java.util.List;

import kotlin.collections.CollectionsKt;

final class SkuDetailsListener implements SkuDetailsResponseListener {
    final PurchaseFlowListener flow;

    SkuDetailsListener(PurchaseFlowListener flow) {
        this.flow = flow;
    }

    @Override
    public final void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {
        // Logs the list size, or null when the list itself is missing. The response code is only
        // logged; the branches below depend on the list alone.
        Logger.d("responseCode = " + responseCode + "   skuDetailsList = " + (skuDetailsList == null ? null : skuDetailsList.size()));
        // With no details there is nothing to purchase, so no billing screen is opened.
        if (skuDetailsList == null || skuDetailsList.isEmpty()) {
            flow.helper.getGooglePayListener().onSkuDetailsEmpty();
            return;
        }
        // If firstOrNull yields null, skuDetails1 stays null and the flow below is still launched with
        // null details.
        SkuDetails skuDetails = CollectionsKt.firstOrNull(skuDetailsList);
        SkuDetails skuDetails1 = null;
        if (skuDetails != null) {
            String buffer = "商品详情：\n" +
                    "title = " + skuDetails.getTitle() + " \n" +
                    "type = " + skuDetails.getType() + " \n" +
                    "price = " + skuDetails.getPrice() + " \n" +
                    "description = " + skuDetails.getDescription() + " \n" +
                    "freeTrialPeriod = " + skuDetails.getFreeTrialPeriod() + " \n" +
                    "introductoryPrice = " + skuDetails.getIntroductoryPrice() + " \n" +
                    "introductoryPriceAmountMicros = " + skuDetails.getIntroductoryPriceAmountMicros() + " \n" +
                    "introductoryPriceCycles = " + skuDetails.getIntroductoryPriceCycles() + " \n" +
                    "introductoryPricePeriod = " + skuDetails.getIntroductoryPricePeriod() + " \n" +
                    "isRewarded = " + skuDetails.isRewarded() + " \n" +
                    "priceAmountMicros = " + skuDetails.getPriceAmountMicros() + " \n" +
                    "priceCurrencyCode = " + skuDetails.getPriceCurrencyCode() + " \n" +
                    "sku = " + skuDetails.getSku() + " \n" +
                    "subscriptionPeriod = " + skuDetails.getSubscriptionPeriod() + " \n";

            Logger.d(buffer);
            skuDetails1 = skuDetails;
        }
        BillingFlowParams.Builder paramsBuilder = BillingFlowParams.newBuilder();
        paramsBuilder.setSkuDetails(skuDetails1);
        BillingFlowParams params = paramsBuilder.build();
        // Uses the billing client kept by the helper and the activity given to
        // PurchaseFlowListener, so the purchase screen opens over that activity.
        GooglePayHelper.getBillingClient(flow.helper).launchBillingFlow(flow.activity, params);
    }
}
