/*
 * Loads withdrawal history. apply gets the RetrofitMethods service through
 * RetrofitManager.getInstance(context) and passes the RequestParams to getWithdrawCashRecords,
 * whose Observable of BaseResponse holding an ArrayList of WithdrawCashInfo comes back untouched.
 */
package com.xxx.networklibrary

import android.content.Context
import com.xxx.networklibrary.bean.RequestParams
import com.xxx.networklibrary.response.BaseResponse
import com.xxx.networklibrary.response.WithdrawCashInfo
import io.reactivex.Observable
import io.reactivex.functions.Function
import java.util.ArrayList

/**
 * 功能：提现history
 */
class GetWithdrawCashRecordsFunction(private val context: Context) :
    Function<RequestParams, Observable<BaseResponse<ArrayList<WithdrawCashInfo>>>> {

    override fun apply(t: RequestParams): Observable<BaseResponse<ArrayList<WithdrawCashInfo>>> {
        return RetrofitManager.getInstance(context).create(RetrofitMethods::class.java)
            .getWithdrawCashRecords(t)
    }
}
