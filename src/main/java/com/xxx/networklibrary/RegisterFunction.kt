/*
 * Maps RequestParams to the getUid call on the RetrofitMethods service from RetrofitManager and
 * returns its Observable of BaseResponse<UserInfo>. Login yields the same response type, so
 * LoginConsumer accepts this one too.
 */
package com.xxx.networklibrary

import android.content.Context
import com.xxx.networklibrary.bean.RequestParams
import com.xxx.networklibrary.response.BaseResponse
import com.xxx.networklibrary.response.UserInfo
import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * 功能：注册
 */
class RegisterFunction(private val context: Context) :
    Function<RequestParams, Observable<BaseResponse<UserInfo>>> {

    override fun apply(t: RequestParams): Observable<BaseResponse<UserInfo>> {
        return RetrofitManager.getInstance(context).create(RetrofitMethods::class.java)
            .getUid(t)
    }
}
