/*
 * Runs the blocking Alipay SDK payment for an order string and wraps the returned result in an
 * AlipayResult for payByAlipay.
 */
package com.xxx.mipan.activity

import com.alipay.sdk.app.PayTask
import com.xxx.mipan.helper.AlipayResult
import io.reactivex.functions.Function

class AlipayPayMapper(private val activity: BasePayActivity) :
    Function<String, AlipayResult> {
    override fun apply(t: String): AlipayResult {
        val payTask = PayTask(activity)
        val result = payTask.payV2(t, true)
        return AlipayResult(result)
    }
}
