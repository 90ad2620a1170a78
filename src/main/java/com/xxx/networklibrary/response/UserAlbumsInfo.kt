/*
 * getUserAlbums' content: the owner's profile together with the album list.
 */
package com.xxx.networklibrary.response

class UserAlbumsInfo {
    var user: UserInfo? = null
    var list: ArrayList<AlbumInfo>? = null
}
