/*
 * Requests an upload token. The encrypted RequestParams go to getUploadToken on the
 * RetrofitMethods service obtained from RetrofitManager, and the Observable of
 * BaseResponse<OSSToken> comes back for the caller to read.
 */
package com.xxx.networklibrary

import android.content.Context
import com.xxx.networklibrary.bean.RequestParams
import com.xxx.networklibrary.response.BaseResponse
import com.xxx.networklibrary.response.OSSToken
import io.reactivex.Observable
import io.reactivex.functions.Function

class UploadTokenRequestFunction(private val context: Context) :
    Function<RequestParams, Observable<BaseResponse<OSSToken>>> {

    override fun apply(t: RequestParams): Observable<BaseResponse<OSSToken>> {
        return RetrofitManager.getInstance(context).create(RetrofitMethods::class.java)
            .getUploadToken(t)
    }

}
