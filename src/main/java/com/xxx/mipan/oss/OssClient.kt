/*
 * Uploads and downloads objects in an Alibaba Cloud OSS bucket using one STS token. The
 * constructor copies the bucket and endpoint from the token and builds a single OSSClient. Both
 * download and upload reuse that client and bucket. Each makes a synchronous SDK call on the
 * caller's thread and lets the SDK's client or service exceptions propagate.
 */
package com.xxx.mipan.oss

import com.orhanobut.logger.Logger
import android.content.Context
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.common.utils.BinaryUtil
import com.alibaba.sdk.android.oss.model.GetObjectRequest
import com.alibaba.sdk.android.oss.model.GetObjectResult
import com.alibaba.sdk.android.oss.model.ObjectMetadata
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.xxx.networklibrary.response.OSSToken

class OssClient(private val context: Context, ossToken: OSSToken) {
    /**
     * Set once from the token in init; every request that download and upload build targets this
     * bucket.
     */
    private var bucket: String? = null
    private var callbackUrl: String? = null
    private var endpoint: String? = null
    private var client: OSSClient

    init {
        val conf = ClientConfiguration().apply {
            // Values are in milliseconds, so both the connect and socket timeouts are 15 seconds.
            connectionTimeout = 15 * 1000
            socketTimeout = 15 * 1000
            maxConcurrentRequest = 5
            // A failed request is retried at most twice, which allows up to three attempts in all.
            maxErrorRetry = 2
        }

        bucket = ossToken.BUCKET
        callbackUrl = ossToken.callbackUrl
        endpoint = ossToken.ENDPOINT

        // If the token has no credentials, all three values are null and are passed to the
        // provider as they are.
        val accessKeyId = ossToken.credentials?.accessKeyId
        val accessKeySecret = ossToken.credentials?.accessKeySecret
        val securityToken = ossToken.credentials?.securityToken
        val stsTokenCredentialProvider = OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken)

        // The credentials are fixed for this client's lifetime and nothing here replaces them, so
        // newer credentials need a new OssClient.
        client = OSSClient(context, ossToken.ENDPOINT, stsTokenCredentialProvider, conf)

    }

    @Throws(ClientException::class, ServiceException::class)
    fun download(objectKey: String?, progressListener: OSSProgressCallback<GetObjectRequest>): GetObjectResult {
        val get = GetObjectRequest(bucket, objectKey).apply {
            setProgressListener(progressListener)
        }
        // Blocks until the response arrives; the listener receives progress as the object is read.
        return client.getObject(get)
    }

    @Throws(ClientException::class, ServiceException::class)
    fun upload(objectKey: String?, uploadFilePath: String?, callback: OSSProgressCallback<PutObjectRequest>?): PutObjectResult? {
        Logger.d("objectKey = $objectKey  uploadFilePath = $uploadFilePath")
        // Nothing to upload without a key, a file path and a callback
        if (objectKey.isNullOrEmpty() || uploadFilePath.isNullOrEmpty() || callback == null) {
            // A null result marks a skipped upload rather than a failure, so callers must check
            // for it.
            return null
        }

        val put = PutObjectRequest(bucket, objectKey, uploadFilePath)

        val metadata = ObjectMetadata().apply {
            contentType = "application/octet-stream"
        }
        try {
            // If the file can't be hashed, the error is only printed and the upload still goes
            // ahead without a Content-MD5 value.
            metadata.contentMD5 = BinaryUtil.calculateBase64Md5(uploadFilePath)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        put.metadata = metadata
        put.progressCallback = callback

        Logger.d("progressCallback = $callback")

        // Blocks until the upload finishes or the SDK throws.
        return client.putObject(put)
    }

}
