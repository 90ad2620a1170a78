/*
 * Both methods read the first locale of the resource configuration and compare its code
 * case-insensitively with enum names. Example: country "tw" gives TW, "GB" falls back to US;
 * language "zh" gives ZH, "fr" gives null.
 */
package com.xxx.common.util

import android.content.Context
import com.xxx.common.enums.CountryEnum
import com.xxx.common.enums.LanguageEnum

/** Country and language of the current locale. A country not served counts as US. */
object CountryHelper {
    fun getCountry(context: Context): CountryEnum {
        val country = context.resources.configuration.locales[0].country
        return CountryEnum.values().firstOrNull { it.name.equals(country, true) } ?: CountryEnum.US
    }

    fun getLanguage(context: Context): LanguageEnum? {
        val language = context.resources.configuration.locales[0].language
        return LanguageEnum.values().firstOrNull { it.name.equals(language, true) }
    }
}
