/*
 * One search hit; it carries both user and album fields, and type is text.
 */
package com.xxx.networklibrary.response

class SearchItemInfo {
    var type: String? = null
    var uid: String? = null
    var album_id: String? = null
    var cover_url: String? = null
    var album_title: String? = null
    var avatar_url: String? = null
    var nums: String? = null
}
