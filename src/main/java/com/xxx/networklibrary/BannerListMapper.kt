package com.xxx.networklibrary

import android.content.Context

import com.xxx.networklibrary.bean.RequestParams
import com.xxx.networklibrary.response.BannerInfo
import com.xxx.networklibrary.response.BaseResponse

import io.reactivex.functions.Function
import io.reactivex.Observable

import java.util.ArrayList

/**
 * Each params item goes unchanged to getBannerList; the body is typed as java.util.ArrayList<BannerInfo>,
 * not a read-only Kotlin List.
 */
internal class BannerListMapper(private val context: Context)
    : Function<RequestParams, Observable<BaseResponse<ArrayList<BannerInfo>>>> {

    override fun apply(params: RequestParams): Observable<BaseResponse<ArrayList<BannerInfo>>> {
        return RetrofitManager.getInstance(context).create(RetrofitMethods::class.java)
                .getBannerList(params)
    }
}
