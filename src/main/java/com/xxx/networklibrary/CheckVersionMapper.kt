package com.xxx.networklibrary

import android.content.Context

import com.xxx.networklibrary.bean.RequestParams
import com.xxx.networklibrary.response.BaseResponse
import com.xxx.networklibrary.response.VersionInfo

import io.reactivex.functions.Function
import io.reactivex.Observable

/**
 * Forwards params unchanged to checkVersion; the body is typed as VersionInfo, and the service is
 * looked up again for each item.
 */
internal class CheckVersionMapper(private val context: Context)
    : Function<RequestParams, Observable<BaseResponse<VersionInfo>>> {

    override fun apply(params: RequestParams): Observable<BaseResponse<VersionInfo>> {
        return RetrofitManager.getInstance(context).create(RetrofitMethods::class.java)
                .checkVersion(params)
    }
}
