/*
 * Languages served, matched case-insensitively against the locale's language code by
 * CountryHelper.
 */
package com.xxx.common.enums

enum class LanguageEnum {
    ZH, EN, VI, TH
}
