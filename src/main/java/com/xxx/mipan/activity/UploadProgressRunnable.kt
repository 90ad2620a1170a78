/*
 * Turns an OSS upload progress callback into a single 0 to 100 progress value for the current
 * photo, then refreshes that photo's row in the activity's adapter.
 */
package com.xxx.mipan.activity

import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.xxx.mipan.room.UploadPhotoInfo
import com.orhanobut.logger.Logger

class UploadProgressRunnable(private val activity: XUploadActivity, private val currentSize: Long, private val totalSize: Long, private val request: PutObjectRequest?) : Runnable {

    override fun run() {
        val uploadPhotoInfo: UploadPhotoInfo? = activity.currentPhoto
        if (uploadPhotoInfo != null) {
            // Whole percent of this one object, with Long division; for example 50 of 200 bytes
            // gives 25.
            val progress = currentSize * 100 / totalSize
            Logger.d("request?.objectKey = ${request?.objectKey}   progress = ${progress}")

            // blurry 0-10, thumbnail 10-30, encrypted 30-100
            if (request?.objectKey == uploadPhotoInfo.blurryObjectKey) {
                // With progress 25: blurry gives 2, thumbnail gives 10 + 50/10 = 15, encrypted
                // gives 30 + 175/10 = 47.
                uploadPhotoInfo.progress = (progress / 10).toInt()
            } else if (request?.objectKey == uploadPhotoInfo.thumbnailObjectKey) {
                uploadPhotoInfo.progress = (10 + progress * 2 / 10).toInt()
            } else if (request?.objectKey == uploadPhotoInfo.encryptedObjectKey) {
                uploadPhotoInfo.progress = (30 + progress * 7 / 10).toInt()

            }
            // The row is refreshed even when the object key matches none of the three keys,
            // leaving progress unchanged.
            activity.adapter?.notifyItemChanged(uploadPhotoInfo.photoIndex)
        }
    }
}
