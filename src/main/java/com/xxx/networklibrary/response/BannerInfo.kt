/*
 * One element of getBannerList's list; every field is nullable text.
 */
package com.xxx.networklibrary.response

class BannerInfo {
    var banner_logo: String? = null
    var banner_type: String? = null
    var banner_url: String? = null
    var banner_uid: String? = null
    var banner_albumid: String? = null
}
