/*
 * One element of getMemberList's list; Gson fills fields by name, private ones included.
 */
package com.xxx.networklibrary.response

class VIPInfo {
    var id: String? = null
    var cover: String? = null
    var name: String? = null
    var color: String? = null
    var desc: String? = null
    var price: String? = null
    var discount: String? = null
    /**
     * Kotlin generates no getter for a private var, so is_discount() is the only outside read.
     */
    private var is_discount: String? = null

    /** Client-side choice and converted price, not sent by the server. */
    var isChoice: Boolean? = null
    var aboutPrice: String? = null

    /** Read as a call by VIPAdapter. */
    fun is_discount(): String? = is_discount
}
