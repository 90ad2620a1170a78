package com.xxx.networklibrary

import android.content.Context

import com.xxx.networklibrary.bean.RequestParams
import com.xxx.networklibrary.response.BaseResponse
import com.xxx.networklibrary.response.VIPInfo

import io.reactivex.functions.Function
import io.reactivex.Observable

import java.util.ArrayList

/**
 * Each params item is passed unchanged to getMemberList; the body is typed as ArrayList<VIPInfo>, with the
 * service fetched per call.
 */
internal class MemberListMapper(private val context: Context)
    : Function<RequestParams, Observable<BaseResponse<ArrayList<VIPInfo>>>> {

    override fun apply(params: RequestParams): Observable<BaseResponse<ArrayList<VIPInfo>>> {
        return RetrofitManager.getInstance(context).create(RetrofitMethods::class.java)
                .getMemberList(params)
    }
}
