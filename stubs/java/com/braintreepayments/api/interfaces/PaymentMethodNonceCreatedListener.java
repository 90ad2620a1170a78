// Stand-in for the Braintree SDK 3.x listener of the same name.
package com.braintreepayments.api.interfaces;

public interface PaymentMethodNonceCreatedListener extends BraintreeListener {
    void onPaymentMethodNonceCreated(com.braintreepayments.api.models.PaymentMethodNonce paymentMethodNonce);
}
