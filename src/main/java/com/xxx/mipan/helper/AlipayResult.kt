/*
 * Reads resultStatus from the raw map. A null map or a missing key gives null.
 */
package com.xxx.mipan.helper

/** The Alipay SDK's payV2 answer; resultStatus "9000" is paid, "6001" cancelled, ... */
class AlipayResult(raw: Map<String, String>?) {
    val resultStatus: String? = raw?.get("resultStatus")
}
