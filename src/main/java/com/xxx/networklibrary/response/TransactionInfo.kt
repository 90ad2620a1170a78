/*
 * One element of TransactionRecordInfo.list; Serializable, so a record can go into Intent extras.
 */
package com.xxx.networklibrary.response

import java.io.Serializable

class TransactionInfo : Serializable {
    var order_no: String? = null
    var type: String? = null
    var album_title: String? = null
    var nickname: String? = null
    var price: String? = null
    var create_at: String? = null
}
