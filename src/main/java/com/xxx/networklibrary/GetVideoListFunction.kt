/*
 * Maps RequestParams to getVideoList on the RetrofitMethods service from RetrofitManager. It
 * returns an Observable of BaseResponse wrapping a java.util.ArrayList of VideoInfo, so callers
 * receive a mutable list.
 */
package com.xxx.networklibrary

import android.content.Context
import com.xxx.networklibrary.bean.RequestParams
import com.xxx.networklibrary.response.BaseResponse
import com.xxx.networklibrary.response.VideoInfo
import io.reactivex.Observable
import io.reactivex.functions.Function
import java.util.ArrayList

class GetVideoListFunction(private val context: Context) :
    Function<RequestParams, Observable<BaseResponse<ArrayList<VideoInfo>>>> {

    override fun apply(t: RequestParams): Observable<BaseResponse<ArrayList<VideoInfo>>> {
        return RetrofitManager.getInstance(context).create(RetrofitMethods::class.java)
            .getVideoList(t)
    }
}
