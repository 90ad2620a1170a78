package com.xxx.networklibrary

import android.content.Context

import com.xxx.networklibrary.bean.RequestParams
import com.xxx.networklibrary.response.BaseResponse
import com.xxx.networklibrary.response.ShareInfo

import io.reactivex.functions.Function
import io.reactivex.Observable

/**
 * Each params item goes unchanged to getShareInfo; only the context is kept, and the body is typed as
 * ShareInfo.
 */
internal class ShareInfoMapper(private val context: Context)
    : Function<RequestParams, Observable<BaseResponse<ShareInfo>>> {

    override fun apply(params: RequestParams): Observable<BaseResponse<ShareInfo>> {
        return RetrofitManager.getInstance(context).create(RetrofitMethods::class.java)
                .getShareInfo(params)
    }
}
