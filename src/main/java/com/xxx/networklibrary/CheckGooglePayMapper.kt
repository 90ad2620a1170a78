package com.xxx.networklibrary

import android.content.Context

import com.xxx.networklibrary.bean.RequestParams
import com.xxx.networklibrary.response.BaseResponse

import io.reactivex.functions.Function
import io.reactivex.Observable

/**
 * Each z goes unchanged to checkGooglePay, with the service fetched again on every apply, as for
 * the Braintree check.
 */
internal class CheckGooglePayMapper(private val context: Context)
    : Function<RequestParams, Observable<BaseResponse<Any>>> {

    override fun apply(z: RequestParams): Observable<BaseResponse<Any>> {
        return RetrofitManager.getInstance(context).create(RetrofitMethods::class.java)
                .checkGooglePay(z)
    }
}
