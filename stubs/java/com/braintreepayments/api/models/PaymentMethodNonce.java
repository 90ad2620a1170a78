// Stand-in for the Braintree SDK 3.x payment nonce.
package com.braintreepayments.api.models;

public abstract class PaymentMethodNonce {
    protected String mNonce;

    public String getNonce() {
        return mNonce;
    }
}
