package com.xxx.networklibrary

import android.content.Context

import com.xxx.networklibrary.bean.RequestParams
import com.xxx.networklibrary.response.BaseResponse
import com.xxx.networklibrary.response.OSSToken

import io.reactivex.functions.Function
import io.reactivex.Observable

/**
 * Forwards params as is to getDownloadToken; the body is typed as OSSToken, and the service is fetched
 * on each call.
 */
internal class DownloadTokenMapper(private val context: Context)
    : Function<RequestParams, Observable<BaseResponse<OSSToken>>> {

    override fun apply(params: RequestParams): Observable<BaseResponse<OSSToken>> {
        return RetrofitManager.getInstance(context).create(RetrofitMethods::class.java)
                .getDownloadToken(params)
    }
}
