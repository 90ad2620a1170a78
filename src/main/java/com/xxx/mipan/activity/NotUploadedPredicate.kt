/*
 * Stream filter that keeps only photos whose isUpload flag is false.
 */
package com.xxx.mipan.activity

import com.xxx.mipan.room.UploadPhotoInfo
import io.reactivex.functions.Predicate

object NotUploadedPredicate : Predicate<UploadPhotoInfo> {

    override fun test(t: UploadPhotoInfo): Boolean {
        return !t.isUpload
    }
}
