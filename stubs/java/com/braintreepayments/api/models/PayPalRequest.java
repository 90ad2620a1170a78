// Stand-in for the Braintree SDK 3.x PayPal payment request (amount and currency); no payment is made, so
// neither is kept.
package com.braintreepayments.api.models;

public class PayPalRequest {
    public PayPalRequest(String amount) {
    }

    public PayPalRequest currencyCode(String currencyCode) {
        return this;
    }
}
