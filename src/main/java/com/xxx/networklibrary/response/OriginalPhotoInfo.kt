/*
 * An element of UserPhotosInfo.list from getAlbumPhotos; width and height are text, and the class
 * is Serializable for Intent extras.
 */
package com.xxx.networklibrary.response

import java.io.Serializable

class OriginalPhotoInfo : Serializable {
    var width: String? = null
    var height: String? = null
    var isUnlock: String? = null
    var v_photo_url: String? = null
    var thumbnail_photo_url: String? = null
    var objectKey: String? = null
    var secret_key: String? = null
}
