package com.xxx.mipan.bean

import java.io.Serializable

/**
 * Pay mode of an album being created; travels as the extra "EXTRA_PAY_MODE_INFO".
 */
class PayModeInfo(var isFree: Boolean, var price: String?, var photoCount: Int, var freeNumbers: Int) : Serializable
