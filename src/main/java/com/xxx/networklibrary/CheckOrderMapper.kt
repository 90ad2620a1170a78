package com.xxx.networklibrary

import android.content.Context

import com.xxx.networklibrary.bean.RequestParams
import com.xxx.networklibrary.response.BaseResponse

import io.reactivex.functions.Function
import io.reactivex.Observable

/**
 * Each params item is forwarded as is to checkOrder, and the response body is left untyped as Any.
 */
internal class CheckOrderMapper(
        private val context: Context) : Function<RequestParams, Observable<BaseResponse<Any>>> {

    override fun apply(params: RequestParams): Observable<BaseResponse<Any>> {
        return RetrofitManager.getInstance(context).create(RetrofitMethods::class.java)
                .checkOrder(params)
    }
}
