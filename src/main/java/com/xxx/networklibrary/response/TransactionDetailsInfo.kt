/*
 * getTransactionDetailsInfo's content: rows as title and value pairs.
 */
package com.xxx.networklibrary.response

class TransactionDetailsInfo {
    var list: ArrayList<KeyValueInfo>? = null
}
