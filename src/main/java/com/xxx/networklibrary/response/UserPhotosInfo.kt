/*
 * getAlbumPhotos' content; gratis is a nested object, not a string.
 */
package com.xxx.networklibrary.response

class UserPhotosInfo {
    var user: UserInfo? = null
    var gratis: GratisInfo? = null
    var list: ArrayList<OriginalPhotoInfo>? = null

    class GratisInfo {
        var is_gratis: String? = null
    }
}
