/*
 * Sends the RequestParams to setAlipayUserInfo on the RetrofitMethods service obtained from
 * RetrofitManager. It returns that call's Observable of BaseResponse<AlipayUserInfo> without any
 * mapping.
 */
package com.xxx.networklibrary

import android.content.Context
import com.xxx.networklibrary.bean.RequestParams
import com.xxx.networklibrary.response.AlipayUserInfo
import com.xxx.networklibrary.response.BaseResponse
import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * 功能：设置支付宝信息
 */
class SetAlipayUserInfoFunction(private val context: Context) :
    Function<RequestParams, Observable<BaseResponse<AlipayUserInfo>>> {

    override fun apply(t: RequestParams): Observable<BaseResponse<AlipayUserInfo>> {
        return RetrofitManager.getInstance(context).create(RetrofitMethods::class.java)
            .setAlipayUserInfo(t)
    }
}
