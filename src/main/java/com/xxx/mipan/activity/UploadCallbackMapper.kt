/*
 * Acts as an RxJava mapping step: the incoming OssClient is ignored, and the step is replaced by
 * an upload-callback request built from the activity's current photo and progress counters.
 */
package com.xxx.mipan.activity

import com.xxx.encryption.EncryptionTools
import com.xxx.mipan.oss.OssClient
import com.xxx.networklibrary.RetrofitManager
import com.xxx.networklibrary.response.BaseResponse
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

internal class UploadCallbackMapper(private val activity: XUploadActivity) :
    Function<OssClient, ObservableSource<BaseResponse<String>>> {

    override fun apply(it: OssClient): ObservableSource<BaseResponse<String>> {
        // Reads currentPhoto and progressCounts at the moment apply runs, so both must already be
        // set. A null currentPhoto sends null keys and the text "null" for the index.
        // progressCounts needs at least two entries.
        return RetrofitManager.uploadCallback(
            activity.applicationContext,
            activity.currentPhoto?.albumId,
            EncryptionTools.createEcek(activity.currentPhoto?.albumId, activity.currentPhoto?.serverPublicKey),
            activity.currentPhoto?.encryptedObjectKey,
            activity.currentPhoto?.photoIndex.toString(),
            activity.currentPhoto?.thumbnailObjectKey,
            activity.currentPhoto?.blurryObjectKey,
            activity.progressCounts[0].toString(),
            activity.progressCounts[1].toString()
        )
    }
}
