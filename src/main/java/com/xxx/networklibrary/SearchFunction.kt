/*
 * Runs a search: apply builds the RetrofitMethods service through
 * RetrofitManager.getInstance(context) and forwards the RequestParams to search. It returns an
 * Observable of BaseResponse holding an ArrayList of SearchItemInfo.
 */
package com.xxx.networklibrary

import android.content.Context
import com.xxx.networklibrary.bean.RequestParams
import com.xxx.networklibrary.response.BaseResponse
import com.xxx.networklibrary.response.SearchItemInfo
import io.reactivex.Observable
import io.reactivex.functions.Function
import java.util.ArrayList

class SearchFunction(private val context: Context) :
    Function<RequestParams, Observable<BaseResponse<ArrayList<SearchItemInfo>>>> {

    override fun apply(t: RequestParams): Observable<BaseResponse<ArrayList<SearchItemInfo>>> {
        return RetrofitManager.getInstance(context).create(RetrofitMethods::class.java)
            .search(t)
    }
}
