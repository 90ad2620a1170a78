/*
 * Receiver of one payment attempt: progress start and end around it, then success, cancel or
 * error, and dismissal on destroy.
 */
package com.xxx.braintreelibrary

/** Outcome of a Braintree payment started by BraintreeHelper. */
interface BraintreeCallback {
    fun onBraintreeDismissed()
    fun onBraintreeCancelled()
    fun onBraintreeError(exception: Exception)
    fun onBraintreeProgressStart()
    fun onBraintreeProgressEnd()
    fun onBraintreePaymentSuccess(nonce: String?, number: String?, orderId: String?)
}
