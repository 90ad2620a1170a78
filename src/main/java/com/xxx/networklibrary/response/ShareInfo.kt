/*
 * getShareInfo's content; code here is a field of its own, not BaseResponse.code.
 */
package com.xxx.networklibrary.response

class ShareInfo {
    var download: String? = null
    var code: String? = null
    var price: String? = null
    var count: String? = null
    var document: String? = null
}
