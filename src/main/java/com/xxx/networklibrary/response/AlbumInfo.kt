/*
 * An album record in the album list answers and in getAlbumInfo; Gson matches JSON keys to these
 * snake_case names exactly. The no-argument constructor runs first, so an absent album_id keeps
 * its initial value.
 */
package com.xxx.networklibrary.response

class AlbumInfo {
    var album_id: String = ""
    var uid: String? = null
    var price: String? = null
    var single_buy: Boolean? = null
    var isbuy: String? = null
    var isfree: String? = null
    var cover_url: String? = null
    var avatar_url: String? = null
    var album_title: String? = null
    var nums: String? = null
    var browse: String? = null
    var create_at: String? = null
    var upload: String? = null
    var blockchain_url: String? = null
    var type: String? = null
}
