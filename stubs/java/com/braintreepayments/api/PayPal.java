// Stand-in for the Braintree SDK 3.x PayPal entry point: the payment is answered as cancelled.
package com.braintreepayments.api;

import com.braintreepayments.api.models.PayPalRequest;

public class PayPal {
    public static final int PAYPAL_REQUEST_CODE = 13591;

    public static void requestOneTimePayment(BraintreeFragment fragment, PayPalRequest request) {
        fragment.postCancelCallback(PAYPAL_REQUEST_CODE);
    }
}
