package com.xxx.networklibrary

import android.content.Context

import com.xxx.networklibrary.bean.Z
import com.xxx.networklibrary.response.BaseResponse

import io.reactivex.functions.Function
import io.reactivex.h

/**
 * Each z is forwarded as is to checkOrder, and the response body is left untyped as Any.
 */
internal class CheckOrderMapper(
        private val context: Context) : Function<Z, h<BaseResponse<Any>>> {

    override fun apply(z: Z): h<BaseResponse<Any>> {
        return RetrofitManager.getInstance(context).create(RetrofitMethods::class.java)
                .checkOrder(z)
    }
}
