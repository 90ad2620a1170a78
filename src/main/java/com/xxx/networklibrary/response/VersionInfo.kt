/*
 * checkVersion's content; is_update is text, not a boolean.
 */
package com.xxx.networklibrary.response

class VersionInfo {
    var is_update: String? = null
    var intro: String? = null
    var download_url: String? = null
}
