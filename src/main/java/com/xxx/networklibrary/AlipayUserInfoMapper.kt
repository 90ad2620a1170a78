package com.xxx.networklibrary

import android.content.Context

import com.xxx.networklibrary.bean.Z
import com.xxx.networklibrary.response.AlipayUserInfo
import com.xxx.networklibrary.response.BaseResponse

import io.reactivex.functions.Function
import io.reactivex.h

/**
 * Each z is forwarded unchanged to getAlipayUserInfo, and the RetrofitMethods instance is
 * requested again on every apply.
 */
internal class AlipayUserInfoMapper(private val context: Context)
    : Function<Z, h<BaseResponse<AlipayUserInfo>>> {

    override fun apply(z: Z): h<BaseResponse<AlipayUserInfo>> {
        return RetrofitManager.getInstance(context).create(RetrofitMethods::class.java)
                .getAlipayUserInfo(z)
    }
}
