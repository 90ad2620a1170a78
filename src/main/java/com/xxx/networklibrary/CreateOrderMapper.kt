package com.xxx.networklibrary

import android.content.Context

import com.xxx.networklibrary.bean.Z
import com.xxx.networklibrary.response.BaseResponse
import com.xxx.networklibrary.response.OrderInfo

import io.reactivex.functions.Function
import io.reactivex.h

/**
 * type is fixed at construction and sent with every z to createOrder, so one mapper serves a
 * single order type.
 */
internal class CreateOrderMapper(private val context: Context,
                                 private val type: String)
    : Function<Z, h<BaseResponse<OrderInfo>>> {

    override fun apply(z: Z): h<BaseResponse<OrderInfo>> {
        return RetrofitManager.getInstance(context).create(RetrofitMethods::class.java)
                .createOrder(type, z)
    }
}
