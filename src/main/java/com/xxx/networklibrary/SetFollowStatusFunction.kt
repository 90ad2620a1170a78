/*
 * Sends a follow status change by passing the RequestParams to setFollowStatus on the
 * RetrofitMethods service from RetrofitManager. The resulting Observable of BaseResponse<String>
 * is returned as is.
 */
package com.xxx.networklibrary

import android.content.Context
import com.xxx.networklibrary.bean.RequestParams
import com.xxx.networklibrary.response.BaseResponse
import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * 功能：设置关注状态
 */
class SetFollowStatusFunction(private val context: Context) :
    Function<RequestParams, Observable<BaseResponse<String>>> {

    override fun apply(t: RequestParams): Observable<BaseResponse<String>> {
        return RetrofitManager.getInstance(context).create(RetrofitMethods::class.java)
            .setFollowStatus(t)
    }
}
