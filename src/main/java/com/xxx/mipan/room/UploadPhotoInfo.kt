/*
 * Holds one queue entry in memory. The twelve constructor values are fixed, and only isUpload and
 * progress change afterwards.
 */
package com.xxx.mipan.room

/**
 * One queued photo of an album upload, a row of the upload_photo table (key: albumId, photoIndex).
 * The paths and object keys are built in CreatePhotoAlbumsActivity.prepareUploadInfo.
 */
class UploadPhotoInfo(
    val uid: String,
    val albumId: String,
    val photoIndex: Int,
    val localFilePath: String,
    val serverPublicKey: String,
    val compressOriginalFilePath: String,
    val readyThumbnailFilePath: String,
    val readyBlurryFilePath: String,
    val readyEncryptedFilePath: String,
    val encryptedObjectKey: String,
    val thumbnailObjectKey: String,
    val blurryObjectKey: String
) {
    /**
     * UploadPhotoDao writes this as 1 or 0 and reads it back as true only for 1.
     */
    var isUpload: Boolean = false
    /** Not stored: -2 waiting, -1 encrypting, -3 failed, 0..100 uploading. */
    var progress: Int = -2
}
