package com.xxx.mipan.helper

/** The Alipay SDK's payV2 answer: resultStatus ("9000" paid, "6001" cancelled, ...), result and memo. */
class AlipayResult(raw: Map<String, String>?) {
    val resultStatus: String? = raw?.get("resultStatus")
    val result: String? = raw?.get("result")
    val memo: String? = raw?.get("memo")
}
