/*
 * Turns a RequestParams into a getTransactionDetailsInfo call on the RetrofitMethods service built
 * by RetrofitManager. The Observable of BaseResponse<TransactionDetailsInfo> is returned
 * unchanged.
 */
package com.xxx.networklibrary

import android.content.Context
import com.xxx.networklibrary.bean.RequestParams
import com.xxx.networklibrary.response.BaseResponse
import com.xxx.networklibrary.response.TransactionDetailsInfo
import io.reactivex.Observable
import io.reactivex.functions.Function

class GetTransactionDetailsInfoFunction(private val context: Context) :
    Function<RequestParams, Observable<BaseResponse<TransactionDetailsInfo>>> {
    override fun apply(params: RequestParams): Observable<BaseResponse<TransactionDetailsInfo>> {
        // getInstance and create both run on every apply, and params reach
        // getTransactionDetailsInfo untouched, with no checks.
        return RetrofitManager.getInstance(context).create(RetrofitMethods::class.java)
            .getTransactionDetailsInfo(params)
    }
}
