/*
 * getTransactionRecord's content: the all field plus the record list.
 */
package com.xxx.networklibrary.response

class TransactionRecordInfo {
    var all: String? = null
    var list: ArrayList<TransactionInfo>? = null
}
