/*
 * Dialog button handler that refreshes the app configuration through AppConfig and then closes the
 * QR-code payment activity with its exit transition.
 */
package com.xxx.mipan.activity

import android.content.DialogInterface
import com.xxx.mipan.web.AppConfig

internal class PaymentExitClickListener(private val paymentActivity: WeChatQRCodePaymentActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // WeChat opens before the payment screen closes.
        AppConfig.refresh(paymentActivity.applicationContext)
        paymentActivity.finishAfterTransition()
    }
}
