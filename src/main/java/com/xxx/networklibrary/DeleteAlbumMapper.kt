package com.xxx.networklibrary

import android.content.Context

import com.xxx.networklibrary.bean.RequestParams
import com.xxx.networklibrary.response.BaseResponse

import io.reactivex.functions.Function
import io.reactivex.Observable

/**
 * Passes params to deleteAlbum as is; the result body is typed as String, and the service is fetched
 * per call.
 */
internal class DeleteAlbumMapper(private val context: Context)
    : Function<RequestParams, Observable<BaseResponse<String>>> {

    override fun apply(params: RequestParams): Observable<BaseResponse<String>> {
        return RetrofitManager.getInstance(context).create(RetrofitMethods::class.java)
                .deleteAlbum(params)
    }
}
