/*
 * One element of getWithdrawCashRecords' list; all three fields are text.
 */
package com.xxx.networklibrary.response

class WithdrawCashInfo {
    var reflect_type: String? = null
    var reflect_price: String? = null
    var create_at: String? = null
}
