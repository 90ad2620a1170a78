/*
 * Counts uploaded photos while a stream is consumed, adding one to a shared IntRef for each photo
 * with isUpload true.
 */
package com.xxx.mipan.activity

import com.xxx.mipan.room.UploadPhotoInfo
import io.reactivex.functions.Consumer
import kotlin.jvm.internal.Ref

class UploadCountConsumer(private val count: Ref.IntRef) : Consumer<UploadPhotoInfo> {

    override fun accept(uploadPhotoInfo: UploadPhotoInfo) {
        if (uploadPhotoInfo.isUpload) {
            // The caller owns count and reads count.element once the stream is done.
            count.element++
        }
    }
}
