/*
 * Second step of a chained RxJava request on the recharge screen: once the balance response
 * arrives, this function starts the request for the list of recharge amounts.
 */
package com.xxx.mipan.activity

import com.xxx.networklibrary.RetrofitManager
import com.xxx.networklibrary.response.AmountInfo
import com.xxx.networklibrary.response.BaseResponse
import com.xxx.networklibrary.response.RechargeAmountListInfo
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

class RechargeAmountFunction(private val activity: AccountRechargeActivity) : Function<BaseResponse<AmountInfo>, ObservableSource<BaseResponse<RechargeAmountListInfo>>> {

    /**
     * The balance response t is ignored, so the amount list is requested whatever code or content
     * the balance call returned.
     */
    override fun apply(t: BaseResponse<AmountInfo>): ObservableSource<BaseResponse<RechargeAmountListInfo>> {
        return RetrofitManager.getRechargeAmountInfo(activity.applicationContext)
    }
}
