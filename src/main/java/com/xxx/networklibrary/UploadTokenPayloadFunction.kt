/*
 * Stateless object that turns a String array into the token payload String through
 * RetrofitManager.getPayloadByParams.
 */
package com.xxx.networklibrary

import io.reactivex.functions.Function

object UploadTokenPayloadFunction : Function<Array<String>, String> {
    override fun apply(params: Array<String>): String {
        return RetrofitManager.getPayloadByParams(params)
    }
}
