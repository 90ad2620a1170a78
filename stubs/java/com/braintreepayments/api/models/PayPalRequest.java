// Stand-in for the Braintree SDK 3.x PayPal payment request (amount and currency).
package com.braintreepayments.api.models;

public class PayPalRequest {
    private final String amount;
    private String currencyCode;

    public PayPalRequest(String amount) {
        this.amount = amount;
    }

    public PayPalRequest currencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
        return this;
    }
}
