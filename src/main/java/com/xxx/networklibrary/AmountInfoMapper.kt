package com.xxx.networklibrary

import android.content.Context

import com.xxx.networklibrary.bean.RequestParams
import com.xxx.networklibrary.response.AmountInfo
import com.xxx.networklibrary.response.BaseResponse

import io.reactivex.functions.Function
import io.reactivex.Observable

/**
 * Forwards params to getAmountInfo with no change; only the context is retained between calls, and the
 * body is AmountInfo.
 */
internal class AmountInfoMapper(private val context: Context)
    : Function<RequestParams, Observable<BaseResponse<AmountInfo>>> {

    override fun apply(params: RequestParams): Observable<BaseResponse<AmountInfo>> {
        return RetrofitManager.getInstance(context).create(RetrofitMethods::class.java)
                .getAmountInfo(params)
    }
}
