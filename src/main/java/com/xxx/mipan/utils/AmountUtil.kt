/*
 * Does money arithmetic on decimal strings with BigDecimal, so no binary floating-point rounding
 * enters the result.
 */
package com.xxx.mipan.utils

import java.math.BigDecimal
import java.math.RoundingMode

object AmountUtil {

    /**
     * A plain two-decimal number without grouping or symbol, e.g. "12.50"; null or unparsable
     * input gives "0.00".
     */
    fun formatAmount2(amount: String?): String = try {
        // HALF_UP rounds "12.345" to "12.35". toPlainString keeps the result out of exponent form.
        BigDecimal(amount!!.trim()).setScale(2, RoundingMode.HALF_UP).toPlainString()
    } catch (e: Exception) {
        "0.00"
    }

    /**
     * The exact product of two decimal strings, or null when either does not parse.
     */
    fun multiply(a: String?, b: String?): String? = try {
        // The scales add, so "1.5" times "2" gives "3.0".
        BigDecimal(a!!.trim()).multiply(BigDecimal(b!!.trim())).toPlainString()
    } catch (e: Exception) {
        null
    }
}
