package com.xxx.networklibrary

import android.content.Context

import com.xxx.networklibrary.bean.Z
import com.xxx.networklibrary.response.BaseResponse
import com.xxx.networklibrary.response.USDRateInfo

import io.reactivex.functions.Function
import io.reactivex.h

/**
 * Forwards z unchanged to getRate; the body is typed as USDRateInfo, and the service is looked up
 * per call.
 */
internal class RateMapper(private val context: Context) : Function<Z, h<BaseResponse<USDRateInfo>>> {

    override fun apply(z: Z): h<BaseResponse<USDRateInfo>> {
        return RetrofitManager.getInstance(context).create(RetrofitMethods::class.java)
                .getRate(z)
    }
}
