package com.xxx.networklibrary

import android.content.Context

import com.xxx.networklibrary.bean.RequestParams
import com.xxx.networklibrary.response.BaseResponse
import com.xxx.networklibrary.response.UserPhotosInfo

import io.reactivex.functions.Function
import io.reactivex.Observable

/**
 * path is set once at construction and sent with every params item to getAlbumPhotos, so a different path
 * needs a new mapper.
 */
internal class AlbumPhotosMapper(private val context: Context,
                                 private val path: String)
    : Function<RequestParams, Observable<BaseResponse<UserPhotosInfo>>> {

    override fun apply(params: RequestParams): Observable<BaseResponse<UserPhotosInfo>> {
        return RetrofitManager.getInstance(context).create(RetrofitMethods::class.java)
                .getAlbumPhotos(path, params)
    }
}
