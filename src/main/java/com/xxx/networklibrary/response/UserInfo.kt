/*
 * Profile from getUserInfo, getUid and login; AccountManager.login(UserInfo) writes only its
 * non-null fields into preferences.
 */
package com.xxx.networklibrary.response

class UserInfo {
    var uid: String? = null
    var nickname: String? = null
    var avatar_url: String? = null
    var isfollow: String? = null
    var follow_num: String? = null
    var gratis: String? = null
    var token: String? = null
    var vip: UserVipInfo? = null
}
