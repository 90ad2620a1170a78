package com.xxx.networklibrary

import android.content.Context

import com.xxx.networklibrary.bean.RequestParams
import com.xxx.networklibrary.response.AlbumInfo
import com.xxx.networklibrary.response.BaseResponse

import io.reactivex.functions.Function
import io.reactivex.Observable

/**
 * Each params item is sent to getAlbumInfo unchanged, yielding one Observable per item, with the service
 * looked up on each call.
 */
internal class AlbumInfoMapper(private val context: Context)
    : Function<RequestParams, Observable<BaseResponse<AlbumInfo>>> {

    override fun apply(params: RequestParams): Observable<BaseResponse<AlbumInfo>> {
        return RetrofitManager.getInstance(context).create(RetrofitMethods::class.java)
                .getAlbumInfo(params)
    }
}
