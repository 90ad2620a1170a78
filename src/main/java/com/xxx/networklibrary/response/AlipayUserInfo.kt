/*
 * Content of the get and set calls returning this type; absent keys stay null.
 */
package com.xxx.networklibrary.response

class AlipayUserInfo {
    var alipay_id: String? = null
    var alipay_name: String? = null
    var id_code: String? = null
}
