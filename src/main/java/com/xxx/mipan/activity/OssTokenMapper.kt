/*
 * Returns a token response's content unchanged after logging it at debug level, so a stream can
 * map responses to their tokens.
 */
package com.xxx.mipan.activity

import com.orhanobut.logger.Logger
import com.xxx.networklibrary.response.BaseResponse
import com.xxx.networklibrary.response.OSSToken
import io.reactivex.functions.Function

internal object OssTokenMapper : Function<BaseResponse<OSSToken>, OSSToken> {
    override fun apply(it: BaseResponse<OSSToken>): OSSToken {
        val ossToken = it.content
        Logger.d("ossToken : ${it.content}")
        return ossToken
    }
}
