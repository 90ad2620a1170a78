/*
 * Last step of the upload callback chain. It sends the encrypted RequestParams to uploadCallback
 * on the RetrofitMethods service from RetrofitManager and returns the BaseResponse<String> stream
 * unchanged.
 */
package com.xxx.networklibrary

import android.content.Context
import com.xxx.networklibrary.bean.RequestParams
import com.xxx.networklibrary.response.BaseResponse
import io.reactivex.Observable
import io.reactivex.functions.Function

class UploadCallbackRequestFunction(private val context: Context) :
    Function<RequestParams, Observable<BaseResponse<String>>> {

    override fun apply(t: RequestParams): Observable<BaseResponse<String>> {
        return RetrofitManager.getInstance(context).create(RetrofitMethods::class.java)
            .uploadCallback(t)
    }

}
