/*
 * A title and value pair, the rows of TransactionDetailsInfo.list.
 */
package com.xxx.networklibrary.response

class KeyValueInfo {
    var title: String? = null
    var value: String? = null
}
