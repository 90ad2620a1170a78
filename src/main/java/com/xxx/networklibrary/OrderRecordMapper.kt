package com.xxx.networklibrary

import android.content.Context

import com.xxx.networklibrary.bean.RequestParams
import com.xxx.networklibrary.response.AlbumInfo
import com.xxx.networklibrary.response.BaseResponse

import io.reactivex.functions.Function
import io.reactivex.Observable

import java.util.ArrayList

/**
 * getOrderRecord is typed to return ArrayList<AlbumInfo>, not an order type, and params is passed
 * through unchanged.
 */
internal class OrderRecordMapper(private val context: Context)
    : Function<RequestParams, Observable<BaseResponse<ArrayList<AlbumInfo>>>> {

    override fun apply(params: RequestParams): Observable<BaseResponse<ArrayList<AlbumInfo>>> {
        return RetrofitManager.getInstance(context).create(RetrofitMethods::class.java)
                .getOrderRecord(params)
    }
}
