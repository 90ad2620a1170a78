package com.xxx.networklibrary

import android.content.Context

import com.xxx.networklibrary.bean.RequestParams
import com.xxx.networklibrary.enums.CateType
import com.xxx.networklibrary.response.AlbumCategoryListInfo
import com.xxx.networklibrary.response.BaseResponse

import io.reactivex.functions.Function
import io.reactivex.Observable

/**
 * Only cate.type, not the CateType itself, is passed to getAlbumCategoryList, and it stays the
 * same for every params item this mapper handles.
 */
internal class AlbumCategoryListMapper(private val context: Context,
                                       private val cate: CateType)
    : Function<RequestParams, Observable<BaseResponse<AlbumCategoryListInfo>>> {

    override fun apply(params: RequestParams): Observable<BaseResponse<AlbumCategoryListInfo>> {
        return RetrofitManager.getInstance(context).create(RetrofitMethods::class.java)
                .getAlbumCategoryList(cate.type, params)
    }
}
