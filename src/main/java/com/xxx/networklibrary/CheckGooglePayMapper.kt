package com.xxx.networklibrary

import android.content.Context

import com.xxx.networklibrary.bean.RequestParams
import com.xxx.networklibrary.response.BaseResponse

import io.reactivex.functions.Function
import io.reactivex.Observable

/**
 * Each params item goes unchanged to checkGooglePay, with the service fetched again on every apply, as for
 * the Braintree check.
 */
internal class CheckGooglePayMapper(private val context: Context)
    : Function<RequestParams, Observable<BaseResponse<Any>>> {

    override fun apply(params: RequestParams): Observable<BaseResponse<Any>> {
        return RetrofitManager.getInstance(context).create(RetrofitMethods::class.java)
                .checkGooglePay(params)
    }
}
