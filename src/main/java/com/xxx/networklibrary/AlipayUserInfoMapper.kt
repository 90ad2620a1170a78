package com.xxx.networklibrary

import android.content.Context

import com.xxx.networklibrary.bean.RequestParams
import com.xxx.networklibrary.response.AlipayUserInfo
import com.xxx.networklibrary.response.BaseResponse

import io.reactivex.functions.Function
import io.reactivex.Observable

/**
 * Each params item is forwarded unchanged to getAlipayUserInfo, and the RetrofitMethods instance is
 * requested again on every apply.
 */
internal class AlipayUserInfoMapper(private val context: Context)
    : Function<RequestParams, Observable<BaseResponse<AlipayUserInfo>>> {

    override fun apply(params: RequestParams): Observable<BaseResponse<AlipayUserInfo>> {
        return RetrofitManager.getInstance(context).create(RetrofitMethods::class.java)
                .getAlipayUserInfo(params)
    }
}
