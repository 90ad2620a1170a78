package com.xxx.networklibrary

import android.content.Context

import com.xxx.networklibrary.bean.RequestParams
import com.xxx.networklibrary.response.BaseResponse
import com.xxx.networklibrary.response.USDRateInfo

import io.reactivex.functions.Function
import io.reactivex.Observable

/**
 * Forwards params unchanged to getRate; the body is typed as USDRateInfo, and the service is looked up
 * per call.
 */
internal class RateMapper(private val context: Context) : Function<RequestParams, Observable<BaseResponse<USDRateInfo>>> {

    override fun apply(params: RequestParams): Observable<BaseResponse<USDRateInfo>> {
        return RetrofitManager.getInstance(context).create(RetrofitMethods::class.java)
                .getRate(params)
    }
}
