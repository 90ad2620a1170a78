package com.xxx.networklibrary

import android.content.Context

import com.xxx.networklibrary.bean.RequestParams
import com.xxx.networklibrary.response.BaseResponse
import com.xxx.networklibrary.response.CreateAlbumInfo

import io.reactivex.functions.Function
import io.reactivex.Observable

/**
 * Each params item reaches createAlbum unchanged, and the caller gets a BaseResponse<CreateAlbumInfo>;
 * nothing is validated here first.
 */
internal class CreateAlbumMapper(private val context: Context)
    : Function<RequestParams, Observable<BaseResponse<CreateAlbumInfo>>> {

    override fun apply(params: RequestParams): Observable<BaseResponse<CreateAlbumInfo>> {
        return RetrofitManager.getInstance(context).create(RetrofitMethods::class.java)
                .createAlbum(params)
    }
}
