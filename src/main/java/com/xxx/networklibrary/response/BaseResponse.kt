package com.xxx.networklibrary.response

/**
 * Every main-API answer: code 0 is success, 3 an invalid session, 109 a short balance, 114 no
 * Alipay account. content is typed T so callers may pass it on as non-null.
 */
class BaseResponse<T>(var code: Int, var message: String?, var content: T)
