/*
 * Shows the account balance in the recharge screen's tv_balance view, formatted with
 * AmountUtil.formatAmount2, once a balance response arrives from an RxJava stream.
 */
package com.xxx.mipan.activity

import android.widget.TextView
import com.xxx.mipan.R
import com.xxx.mipan.utils.AmountUtil
import com.xxx.networklibrary.response.AmountInfo
import com.xxx.networklibrary.response.BaseResponse
import io.reactivex.functions.Consumer

class BalanceConsumer(private val activity: AccountRechargeActivity) : Consumer<BaseResponse<AmountInfo>> {

    override fun accept(response: BaseResponse<AmountInfo>) {
        // The view changes only when the code is 0 and content is non-null; any other response
        // leaves the old text as it is.
        if (response.code == 0) {
            val amountInfo = response.content
            if (amountInfo != null) {
                val tv_balance: TextView = activity.findViewById(R.id.tv_balance)
                tv_balance.text = AmountUtil.formatAmount2(amountInfo.balance)
            }
        }
    }
}
