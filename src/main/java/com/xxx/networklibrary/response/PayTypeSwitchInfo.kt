/*
 * Elements of getPayTypeSwitchInfo's list; is_switch and balance are nullable text.
 */
package com.xxx.networklibrary.response

class PayTypeSwitchInfo {
    var pay_type: String? = null
    var is_switch: String? = null
    var logo: String? = null
    var payment: String? = null
    var balance: String? = null
}
