/*
 * Requests video info with a video type fixed at construction. apply forwards videoType.type and
 * the incoming RequestParams to getVideoInfo on the RetrofitManager service.
 */
package com.xxx.networklibrary

import android.content.Context
import com.xxx.networklibrary.bean.RequestParams
import com.xxx.networklibrary.enums.VideoType
import com.xxx.networklibrary.response.BaseResponse
import com.xxx.networklibrary.response.VideoInfo
import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * Each VideoType needs its own instance, because apply receives only RequestParams.
 */
class GetVideoInfoFunction(private val context: Context, private val videoType: VideoType) :
    Function<RequestParams, Observable<BaseResponse<VideoInfo>>> {

    override fun apply(t: RequestParams): Observable<BaseResponse<VideoInfo>> {
        return RetrofitManager.getInstance(context).create(RetrofitMethods::class.java)
            .getVideoInfo(videoType.type, t)
    }
}
