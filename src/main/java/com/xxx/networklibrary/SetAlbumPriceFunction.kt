/*
 * Sends the album price RequestParams to updateAlbumInfo on the RetrofitMethods service built by
 * RetrofitManager. The resulting BaseResponse<String> stream is passed back unchanged.
 */
package com.xxx.networklibrary

import android.content.Context
import com.xxx.networklibrary.bean.RequestParams
import com.xxx.networklibrary.response.BaseResponse
import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * 功能：设置目录价格
 */
class SetAlbumPriceFunction(private val context: Context) :
    Function<RequestParams, Observable<BaseResponse<String>>> {
    override fun apply(t: RequestParams): Observable<BaseResponse<String>> {
        return RetrofitManager.getInstance(context).create(RetrofitMethods::class.java)
            .updateAlbumInfo(t)
    }
}
