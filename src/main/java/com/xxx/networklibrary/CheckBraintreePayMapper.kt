package com.xxx.networklibrary

import android.content.Context

import com.xxx.networklibrary.bean.RequestParams
import com.xxx.networklibrary.response.BaseResponse

import io.reactivex.functions.Function
import io.reactivex.Observable

/**
 * Sends each params item unchanged to checkBraintreePay; only the context is kept, and the RetrofitMethods
 * instance is fetched on every call.
 */
internal class CheckBraintreePayMapper(private val context: Context)
    : Function<RequestParams, Observable<BaseResponse<Any>>> {

    override fun apply(params: RequestParams): Observable<BaseResponse<Any>> {
        return RetrofitManager.getInstance(context).create(RetrofitMethods::class.java)
                .checkBraintreePay(params)
    }
}
