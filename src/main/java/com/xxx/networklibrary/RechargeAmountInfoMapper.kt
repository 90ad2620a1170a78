package com.xxx.networklibrary

import android.content.Context

import com.xxx.networklibrary.bean.RequestParams
import com.xxx.networklibrary.response.BaseResponse
import com.xxx.networklibrary.response.RechargeAmountListInfo

import io.reactivex.functions.Function
import io.reactivex.Observable

/**
 * Each params item reaches getRechargeAmountInfo unchanged; the body is a single RechargeAmountListInfo, not
 * an ArrayList as in the other list mappers.
 */
internal class RechargeAmountInfoMapper(private val context: Context)
    : Function<RequestParams, Observable<BaseResponse<RechargeAmountListInfo>>> {

    override fun apply(params: RequestParams): Observable<BaseResponse<RechargeAmountListInfo>> {
        return RetrofitManager.getInstance(context).create(RetrofitMethods::class.java)
                .getRechargeAmountInfo(params)
    }
}
