/*
 * Fetches user info for a RequestParams by calling getUserInfo on the RetrofitMethods service that
 * RetrofitManager builds. The Observable<BaseResponse<UserInfo>> is returned unchanged, ready for
 * use in a flatMap.
 */
package com.xxx.networklibrary

import android.content.Context
import com.xxx.networklibrary.bean.RequestParams
import com.xxx.networklibrary.response.BaseResponse
import com.xxx.networklibrary.response.UserInfo
import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * 功能：获取用户信息
 */
class GetUserInfoFunction(private val context: Context) :
    Function<RequestParams, Observable<BaseResponse<UserInfo>>> {

    override fun apply(t: RequestParams): Observable<BaseResponse<UserInfo>> {
        return RetrofitManager.getInstance(context).create(RetrofitMethods::class.java)
            .getUserInfo(t)
    }
}
