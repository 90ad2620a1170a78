package com.xxx.networklibrary

import android.content.Context

import com.xxx.networklibrary.bean.RequestParams
import com.xxx.networklibrary.response.BaseResponse
import com.xxx.networklibrary.response.VideoInfo

import io.reactivex.functions.Function
import io.reactivex.Observable

import java.util.ArrayList

/**
 * Forwards params as is to getSmallVideoList; the body is typed as ArrayList<VideoInfo>, one VideoInfo
 * per entry.
 */
internal class SmallVideoListMapper(private val context: Context)
    : Function<RequestParams, Observable<BaseResponse<ArrayList<VideoInfo>>>> {

    override fun apply(params: RequestParams): Observable<BaseResponse<ArrayList<VideoInfo>>> {
        return RetrofitManager.getInstance(context).create(RetrofitMethods::class.java)
                .getSmallVideoList(params)
    }
}
