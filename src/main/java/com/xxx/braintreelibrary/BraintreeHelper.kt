/*
 * startBraintreePayment builds one Payment that is both the Braintree listener and the lifecycle
 * observer, attaches it to a new BraintreeFragment, then requests the PayPal payment. Every
 * outcome sends onBraintreeProgressEnd before its result, pairing the single
 * onBraintreeProgressStart sent first. The caller must add the returned observer to the activity's
 * lifecycle; only then does destruction detach the listener and report dismissal.
 */
package com.xxx.braintreelibrary

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.braintreepayments.api.BraintreeFragment
import com.braintreepayments.api.PayPal
import com.braintreepayments.api.interfaces.BraintreeCancelListener
import com.braintreepayments.api.interfaces.BraintreeErrorListener
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener
import com.braintreepayments.api.models.PayPalRequest
import com.braintreepayments.api.models.PaymentMethodNonce

/**
 * Pays an order with a PayPal one-time payment through Braintree, authorised by the server's client
 * token. The nonce goes back with the order number and id; the returned observer detaches the
 * listeners when the activity is destroyed.
 */
object BraintreeHelper {

    fun startBraintreePayment(activity: AppCompatActivity, price: String?, currency: String?, clientToken: String?,
                              orderNumber: String?, orderId: String?, callback: BraintreeCallback): LifecycleObserver {
        val payment = Payment(orderNumber, orderId, callback)
        callback.onBraintreeProgressStart()
        try {
            // A failure creating the fragment or starting the request, such as an invalid client
            // token, goes through the same onError path, so the progress start still gets its end.
            payment.fragment = BraintreeFragment.newInstance(activity, clientToken).also {
                // Added before the request so no result arrives before the listener is in place.
                it.addListener(payment)
                PayPal.requestOneTimePayment(it, PayPalRequest(price).currencyCode(currency))
            }
        } catch (e: Exception) {
            payment.onError(e)
        }
        return payment
    }

    private class Payment(val orderNumber: String?, val orderId: String?, val callback: BraintreeCallback) : LifecycleObserver,
            PaymentMethodNonceCreatedListener, BraintreeCancelListener, BraintreeErrorListener {
        /**
         * Null before the fragment exists, after destroy, and for good when fragment creation
         * threw.
         */
        var fragment: BraintreeFragment? = null

        override fun onPaymentMethodNonceCreated(paymentMethodNonce: PaymentMethodNonce) {
            callback.onBraintreeProgressEnd()
            callback.onBraintreePaymentSuccess(paymentMethodNonce.nonce, orderNumber, orderId)
        }

        override fun onCancel(requestCode: Int) {
            callback.onBraintreeProgressEnd()
            callback.onBraintreeCancelled()
        }

        override fun onError(error: Exception) {
            callback.onBraintreeProgressEnd()
            callback.onBraintreeError(error)
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun onDestroy() {
            fragment?.removeListener(this)
            fragment = null
            // Reported on every destroy, even after a success, cancel or error.
            callback.onBraintreeDismissed()
        }
    }
}
