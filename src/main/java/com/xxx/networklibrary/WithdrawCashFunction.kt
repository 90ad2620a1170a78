/*
 * Submits a withdrawal: apply passes the RequestParams to withdrawCash on the RetrofitMethods
 * service built by RetrofitManager. It returns the BaseResponse<String> Observable without any
 * mapping or error handling.
 */
package com.xxx.networklibrary

import android.content.Context
import com.xxx.networklibrary.bean.RequestParams
import com.xxx.networklibrary.response.BaseResponse
import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * 功能：提交提现
 */
class WithdrawCashFunction(private val context: Context) :
    Function<RequestParams, Observable<BaseResponse<String>>> {
    override fun apply(t: RequestParams): Observable<BaseResponse<String>> {
        return RetrofitManager.getInstance(context).create(RetrofitMethods::class.java)
            .withdrawCash(t)
    }
}
