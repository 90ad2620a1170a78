/*
 * Runnable that shows the payment-init failure with its error code; Toast needs a Looper thread,
 * normally the main one.
 */
package com.xxx.mipan.activity

import android.widget.Toast
import com.xxx.mipan.R

internal class PaymentInitFailedToast(private val host: BasePayActivity,
                                   private val errorCode: Int) : Runnable{

    /**
     * Puts errorCode into a format string resource and shows it as a short toast.
     */
    override fun run() {
        // String.format uses the default locale; if the resource holds one %d, code 3 shows as 3
        // in the message.
        val message: String = String.format(host.getString(R.string.toast_payment_init_failed), errorCode)
        Toast.makeText(host.applicationContext, message, Toast.LENGTH_SHORT).show()
    }
}
