/*
 * createAlbum's content; each field is null when its key is missing.
 */
package com.xxx.networklibrary.response

class CreateAlbumInfo {
    var album_id: String? = null
    var server_pub_key: String? = null
    var oss_folder: String? = null
}
