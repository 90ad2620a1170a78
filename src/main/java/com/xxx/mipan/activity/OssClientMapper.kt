/*
 * RxJava mapping for XUploadActivity from each OSSToken to a new OssClient, logged at debug level
 * before it is returned.
 */
package com.xxx.mipan.activity

import com.orhanobut.logger.Logger
import com.xxx.mipan.oss.OssClient
import com.xxx.networklibrary.response.OSSToken
import io.reactivex.functions.Function

internal class OssClientMapper(private val activity: XUploadActivity) : Function<OSSToken, OssClient> {
    override fun apply(ossToken: OSSToken): OssClient {
        // A new client is built for each token, using the application context so the activity is
        // not held.
        val ossClient = OssClient(activity.applicationContext, ossToken)
        // Logs the client's toString; whether it prints depends on the Logger adapters installed.
        Logger.d("构造上传 : $ossClient")
        return ossClient
    }
}
