/*
 * getRechargeAmountInfo's content: one currency for the whole list of amount entries, each with
 * its own id and price.
 */
package com.xxx.networklibrary.response

class RechargeAmountListInfo {
    var currency: String? = null
    var list: ArrayList<RechargeAmountInfo>? = null

    class RechargeAmountInfo {
        var id: String? = null
        var price: String? = null

        /** Client-side choice, not sent by the server. */
        var isChose: Boolean? = null
    }
}
