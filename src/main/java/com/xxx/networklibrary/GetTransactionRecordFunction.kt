/*
 * Wraps the transaction record request as an RxJava Function. Given RequestParams, it gets
 * RetrofitMethods through RetrofitManager.getInstance(context) and returns the Observable from
 * getTransactionRecord, with no extra mapping or error handling.
 */
package com.xxx.networklibrary

import android.content.Context
import com.xxx.networklibrary.bean.RequestParams
import com.xxx.networklibrary.response.BaseResponse
import com.xxx.networklibrary.response.TransactionRecordInfo
import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * 功能：交易记录
 */
class GetTransactionRecordFunction(private val context: Context) :
    Function<RequestParams, Observable<BaseResponse<TransactionRecordInfo>>> {

    override fun apply(t: RequestParams): Observable<BaseResponse<TransactionRecordInfo>> {
        return RetrofitManager.getInstance(context)
            .create(RetrofitMethods::class.java)
            .getTransactionRecord(t)
    }
}
