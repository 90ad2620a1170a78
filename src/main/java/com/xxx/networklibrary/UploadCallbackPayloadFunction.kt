/*
 * Stateless object that turns a String array into one payload String through
 * RetrofitManager.getPayloadByParams.
 */
package com.xxx.networklibrary

import io.reactivex.functions.Function

object UploadCallbackPayloadFunction : Function<Array<String>, String> {
    override fun apply(params: Array<String>): String {
        return RetrofitManager.getPayloadByParams(params)
    }
}
