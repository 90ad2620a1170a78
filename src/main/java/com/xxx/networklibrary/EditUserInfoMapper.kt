package com.xxx.networklibrary

import android.content.Context

import com.xxx.networklibrary.bean.RequestParams
import com.xxx.networklibrary.response.BaseResponse

import io.reactivex.functions.Function
import io.reactivex.Observable

/**
 * Forwards params unchanged to editUserInfo; the reply body is typed as String, as for deleteAlbum.
 */
internal class EditUserInfoMapper(private val context: Context): Function<RequestParams, Observable<BaseResponse<String>>> {

    override fun apply(params: RequestParams): Observable<BaseResponse<String>> {
        return RetrofitManager.getInstance(context).create(RetrofitMethods::class.java)
                .editUserInfo(params)
    }
}
