/*
 * A video record from getVideoList, getSmallVideoList and getVideoInfo, Serializable for Intent
 * extras. single_buy is the only Boolean field; every other flag is nullable text.
 */
package com.xxx.networklibrary.response

import java.io.Serializable

class VideoInfo : Serializable {
    var id: String? = null
    var title: String? = null
    var thumb: String? = null
    var url: String? = null
    var price: String? = null
    var isfree: String? = null
    var is_buy: String? = null
    var single_buy: Boolean? = null
    var is_discount: String? = null
    var is_delete: String? = null
    var is_gratis: String? = null
    var width: String? = null
    var height: String? = null
    var angle: String? = null
}
