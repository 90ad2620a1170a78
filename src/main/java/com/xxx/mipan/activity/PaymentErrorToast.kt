/*
 * A Runnable that shows a short toast with the payment error message formatted around the given
 * error code, so it can be posted to run later.
 */
package com.xxx.mipan.activity

import android.widget.Toast
import com.xxx.mipan.R

internal class PaymentErrorToast(private val activity: BasePayActivity, private val errorCode: Int) : Runnable {
    override fun run() {
        val message = String.format(activity.getString(R.string.toast_payment_other_error_code), errorCode)
        Toast.makeText(activity.applicationContext, message, Toast.LENGTH_SHORT).show()
    }
}
