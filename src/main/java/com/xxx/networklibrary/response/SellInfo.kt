/*
 * An element of getSellRecord's list; all fields are nullable text.
 */
package com.xxx.networklibrary.response

class SellInfo {
    var album_id: String? = null
    var album_title: String? = null
    var buy_nickname: String? = null
    var create_at: String? = null
    var order_no: String? = null
}
