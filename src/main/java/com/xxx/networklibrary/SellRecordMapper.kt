package com.xxx.networklibrary

import android.content.Context

import com.xxx.networklibrary.bean.RequestParams
import com.xxx.networklibrary.response.BaseResponse
import com.xxx.networklibrary.response.SellInfo

import io.reactivex.functions.Function
import io.reactivex.Observable

import java.util.ArrayList

/**
 * Forwards params to getSellRecord as is; the body is typed as ArrayList<SellInfo>, with the service
 * looked up on each apply.
 */
internal class SellRecordMapper(private val context: Context)
    : Function<RequestParams, Observable<BaseResponse<ArrayList<SellInfo>>>> {

    override fun apply(params: RequestParams): Observable<BaseResponse<ArrayList<SellInfo>>> {
        return RetrofitManager.getInstance(context).create(RetrofitMethods::class.java)
                .getSellRecord(params)
    }
}
