/*
 * The channel is read again from the package manager on every call; nothing is cached. The
 * full-mode, primary and alternate checks compare against it, while the country checks follow the
 * device locale through CountryHelper and ignore the channel. Aliases such as isEnabled,
 * useNewLogo and isRmbChannel return exactly what their targets do.
 */
package com.xxx.common.utils

import android.content.Context
import android.content.pm.PackageManager
import com.xxx.common.enums.ChannelEnum
import com.xxx.common.enums.CountryEnum
import com.xxx.common.util.CountryHelper
import com.xxx.common.util.PackageChecker

/**
 * The build's channel, from the manifest meta-data "CHANNEL" (an unknown or missing value is the
 * official channel), and what depends on it.
 */
object ChannelProvider {
    /**
     * Lets Java callers reach the same single object through getInstance().
     */
    val instance: ChannelProvider get() = this

    fun getChannel(context: Context): ChannelEnum {
        // Any lookup failure, such as an unknown package name, gives null and so the official
        // channel.
        val name = try {
            context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
                .metaData?.getString("CHANNEL")
        } catch (e: Exception) {
            null
        }
        // Matching is exact and case-sensitive: "shenhe" selects CHANNEL_SHENHE, while "Shenhe" or
        // a missing key gives CHANNEL_OFFICIAL.
        return ChannelEnum.values().firstOrNull { it.value() == name } ?: ChannelEnum.CHANNEL_OFFICIAL
    }

    /** Full mode: every home tab, the branded splash and the video watermark. */
    fun isChannelEnabled(context: Context) = getChannel(context) != ChannelEnum.CHANNEL_SHENHE

    fun isEnabled(context: Context) = isChannelEnabled(context)

    fun isPrimaryChannel(context: Context) = getChannel(context) == ChannelEnum.CHANNEL_OFFICIAL

    fun isAlternateChannel(context: Context) = getChannel(context) == ChannelEnum.CHANNEL_SHENHE

    fun useNewLogo(context: Context) = isPrimaryChannel(context)

    /** No channel asks for an invite code at registration. */
    fun isInviteCodeRequired(context: Context) = false

    /** Prices in RMB. */
    fun isChina(context: Context) = CountryHelper.getCountry(context) == CountryEnum.CN

    fun isRmbChannel(context: Context) = isChina(context)

    /**
     * True only when a package with exactly this name is installed and visible to the package
     * manager.
     */
    fun isWxInstalled(context: Context) = PackageChecker.isAppInstalled(context, "com.tencent.mm")
}
