/*
 * createOrder's content, with every field kept as nullable text; Serializable, so it can be put in
 * Intent extras.
 */
package com.xxx.networklibrary.response

import java.io.Serializable

class OrderInfo : Serializable {
    var order_id: String? = null
    var buy_String: String? = null
    var pay_type: String? = null
    var pay_url: String? = null
    var price: String? = null
    var currency: String? = null
    var client_token: String? = null
    var order_number: String? = null
    var product_id: String? = null
}
