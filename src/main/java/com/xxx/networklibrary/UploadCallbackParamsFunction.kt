/*
 * Middle step of the upload callback chain, judged by type: it takes the String that
 * UploadCallbackPayloadFunction yields and returns the RequestParams that
 * UploadCallbackRequestFunction takes.
 */
package com.xxx.networklibrary

import android.content.Context
import com.xxx.networklibrary.bean.RequestParams
import io.reactivex.functions.Function
import me.api.crypto.sign.RequestEncryptor

/**
 * Encrypts the payload and wraps it as request parameters.
 */
class UploadCallbackParamsFunction(private val context: Context) : Function<String, RequestParams> {
    override fun apply(payload: String): RequestParams {
        // A new RequestEncryptor is made on each call, with the flag taken from
        // BaseRetrofitManager.
        return RequestParams(RequestEncryptor().encrypt(context, payload, BaseRetrofitManager.FLAG))
    }
}
