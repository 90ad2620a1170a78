package com.xxx.networklibrary

import android.content.Context

import com.xxx.networklibrary.bean.Z
import com.xxx.networklibrary.response.BaseResponse

import io.reactivex.functions.Function
import io.reactivex.h

/**
 * Each z goes unchanged to checkGooglePay, with the service fetched again on every apply, as for
 * the Braintree check.
 */
internal class CheckGooglePayMapper(private val context: Context)
    : Function<Z, h<BaseResponse<Any>>> {

    override fun apply(z: Z): h<BaseResponse<Any>> {
        return RetrofitManager.getInstance(context).create(RetrofitMethods::class.java)
                .checkGooglePay(z)
    }
}
