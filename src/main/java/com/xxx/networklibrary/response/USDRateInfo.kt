/*
 * getRate's content: price and symbol, both kept as text.
 */
package com.xxx.networklibrary.response

class USDRateInfo {
    var price: String? = null
    var symbol: String? = null
}
