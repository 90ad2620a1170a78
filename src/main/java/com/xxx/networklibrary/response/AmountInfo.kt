/*
 * getAmountInfo's content; balance is held as text, not as a number.
 */
package com.xxx.networklibrary.response

class AmountInfo {
    var balance: String? = null
    var is_reflect: String? = null
    var document: String? = null
}
