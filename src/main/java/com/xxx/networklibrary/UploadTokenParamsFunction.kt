/*
 * Same encryption step as the callback chain, used for upload tokens. The String from
 * UploadTokenPayloadFunction becomes the RequestParams that UploadTokenRequestFunction sends.
 */
package com.xxx.networklibrary

import android.content.Context
import com.xxx.networklibrary.bean.RequestParams
import io.reactivex.functions.Function
import me.api.crypto.sign.RequestEncryptor

/**
 * Encrypts the payload and wraps it as request parameters.
 */
class UploadTokenParamsFunction(private val context: Context) : Function<String, RequestParams> {
    override fun apply(payload: String): RequestParams {
        return RequestParams(RequestEncryptor().encrypt(context, payload, BaseRetrofitManager.FLAG))
    }
}
