/*
 * Each constant carries the string compared with the manifest CHANNEL meta-data value.
 */
package com.xxx.common.enums

/** Distribution channels; CHANNEL_SHENHE is the build sent for store review. */
enum class ChannelEnum(private val value: String) {
    CHANNEL_OFFICIAL("official"),
    CHANNEL_SHENHE("shenhe");

    fun value(): String = value
}
