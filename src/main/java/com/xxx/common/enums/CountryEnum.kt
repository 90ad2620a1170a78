/*
 * Countries served; value() gives the constant's name, e.g. HK gives "HK".
 */
package com.xxx.common.enums

enum class CountryEnum {
    CN, HK, TW, US, MO, VN, TH;

    fun value(): String = name
}
