package com.xxx.networklibrary

import android.content.Context

import com.xxx.networklibrary.bean.RequestParams
import com.xxx.networklibrary.response.AlbumInfo
import com.xxx.networklibrary.response.BaseResponse

import io.reactivex.functions.Function
import io.reactivex.Observable

import java.util.ArrayList

/**
 * Forwards params to getHotList as is; the body is an ArrayList of AlbumInfo, as for the follow list.
 */
internal class HotListMapper(private val context: Context)
    : Function<RequestParams, Observable<BaseResponse<ArrayList<AlbumInfo>>>> {

    override fun apply(params: RequestParams): Observable<BaseResponse<ArrayList<AlbumInfo>>> {
        return RetrofitManager.getInstance(context).create(RetrofitMethods::class.java)
                .getHotList(params)
    }
}
