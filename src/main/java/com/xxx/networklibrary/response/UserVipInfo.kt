/*
 * VIP details nested in UserInfo; AccountManager keeps them as JSON text.
 */
package com.xxx.networklibrary.response

class UserVipInfo {
    var is_vip: String? = null
    var vip_name: String? = null
    var cover: String? = null
    var color: String? = null
    var end_time: String? = null
}
