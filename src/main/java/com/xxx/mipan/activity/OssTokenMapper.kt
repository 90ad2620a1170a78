package com.xxx.mipan.activity

import a.c.a.f
import com.xxx.networklibrary.response.BaseResponse
import com.xxx.networklibrary.response.OSSToken
import io.reactivex.functions.Function

internal object OssTokenMapper : Function<BaseResponse<OSSToken>, OSSToken> {
    override fun apply(it: BaseResponse<OSSToken>): OSSToken {
        // The content is passed through without checking the response code, and it is logged in
        // full.
        val ossToken = it.content
        f.a("ossToken : ${it.content}")
        return ossToken
    }
}
