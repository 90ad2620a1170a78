/*
 * Content of getUploadToken and getDownloadToken; Gson matches names case-sensitively, so BUCKET
 * and ENDPOINT need upper-case keys.
 */
package com.xxx.networklibrary.response

class OSSToken {
    var BUCKET: String? = null
    var ENDPOINT: String? = null
    var callbackUrl: String? = null
    var credentials: Credentials? = null

    class Credentials {
        var accessKeyId: String? = null
        var accessKeySecret: String? = null
        var securityToken: String? = null
    }
}
