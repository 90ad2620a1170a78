/*
 * RxJava filter for upload photo records that lets every record through while the upload activity
 * reports it is uploading, and drops them all otherwise.
 */
package com.xxx.mipan.activity

import com.xxx.mipan.room.UploadPhotoInfo
import io.reactivex.functions.Predicate

class PhotoWhileUploadingPredicate(private val activity: XUploadActivity) : Predicate<UploadPhotoInfo> {

    /**
     * Depends only on the activity's uploading state, not the photo.
     */
    override fun test(t: UploadPhotoInfo): Boolean {
        return activity.isUploading()
    }
}
