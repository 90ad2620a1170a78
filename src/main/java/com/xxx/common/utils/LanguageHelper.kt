/*
 * Wraps CountryHelper.getLanguage: "vi" gives VI, while "fr" gives EN.
 */
package com.xxx.common.utils

import android.content.Context
import com.xxx.common.enums.LanguageEnum
import com.xxx.common.util.CountryHelper

object LanguageHelper {
    /** The current language; one not served counts as English. */
    fun getLanguage(context: Context): LanguageEnum = CountryHelper.getLanguage(context) ?: LanguageEnum.EN
}
