package com.xxx.networklibrary

import android.content.Context

import com.xxx.networklibrary.bean.RequestParams
import com.xxx.networklibrary.response.BaseResponse
import com.xxx.networklibrary.response.OrderInfo

import io.reactivex.functions.Function
import io.reactivex.Observable

/**
 * type is fixed at construction and sent with every params item to createOrder, so one mapper serves a
 * single order type.
 */
internal class CreateOrderMapper(private val context: Context,
                                 private val type: String)
    : Function<RequestParams, Observable<BaseResponse<OrderInfo>>> {

    override fun apply(params: RequestParams): Observable<BaseResponse<OrderInfo>> {
        return RetrofitManager.getInstance(context).create(RetrofitMethods::class.java)
                .createOrder(type, params)
    }
}
