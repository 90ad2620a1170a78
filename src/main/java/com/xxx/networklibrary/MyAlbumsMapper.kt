package com.xxx.networklibrary

import android.content.Context

import com.xxx.networklibrary.bean.RequestParams
import com.xxx.networklibrary.response.AlbumInfo
import com.xxx.networklibrary.response.BaseResponse

import io.reactivex.functions.Function
import io.reactivex.Observable

import java.util.ArrayList

/**
 * Forwards params to getMyAlbums unchanged; like the hot and follow lists, the body is typed as
 * ArrayList<AlbumInfo>.
 */
internal class MyAlbumsMapper(private val context: Context)
    : Function<RequestParams, Observable<BaseResponse<ArrayList<AlbumInfo>>>> {

    override fun apply(params: RequestParams): Observable<BaseResponse<ArrayList<AlbumInfo>>> {
        return RetrofitManager.getInstance(context).create(RetrofitMethods::class.java)
                .getMyAlbums(params)
    }
}
