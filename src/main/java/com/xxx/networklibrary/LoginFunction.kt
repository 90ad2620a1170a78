/*
 * Sends a login request by passing RequestParams to login on the RetrofitMethods service built by
 * RetrofitManager. Its BaseResponse<UserInfo> stream matches the type LoginConsumer accepts, and
 * LoginConsumer stores the user when code is 0.
 */
package com.xxx.networklibrary

import android.content.Context
import com.xxx.networklibrary.bean.RequestParams
import com.xxx.networklibrary.response.BaseResponse
import com.xxx.networklibrary.response.UserInfo
import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * 功能：登录
 */
class LoginFunction(private val context: Context) :
    Function<RequestParams, Observable<BaseResponse<UserInfo>>> {
    override fun apply(t: RequestParams): Observable<BaseResponse<UserInfo>> {
        return RetrofitManager.getInstance(context).create(RetrofitMethods::class.java).login(t)
    }
}
