// Stand-in for the Braintree SDK 3.x listener of the same name.
package com.braintreepayments.api.interfaces;

public interface BraintreeCancelListener extends BraintreeListener {
    void onCancel(int requestCode);
}
