/*
 * Adapts the user album lookup to RxJava. Each apply builds the RetrofitMethods service through
 * RetrofitManager and hands params to getUserAlbums, returning its Observable of
 * BaseResponse<UserAlbumsInfo> as is.
 */
package com.xxx.networklibrary

import android.content.Context
import com.xxx.networklibrary.bean.RequestParams
import com.xxx.networklibrary.response.BaseResponse
import com.xxx.networklibrary.response.UserAlbumsInfo
import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * 功能: 获取用户相册
 */
class GetUserAlbumsFunction(private val context: Context) :
    Function<RequestParams, Observable<BaseResponse<UserAlbumsInfo>>> {
    override fun apply(params: RequestParams): Observable<BaseResponse<UserAlbumsInfo>> {
        return RetrofitManager.getInstance(context).create(RetrofitMethods::class.java)
            .getUserAlbums(params)
    }
}
