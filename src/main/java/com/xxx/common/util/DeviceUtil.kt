/*
 * getDeviceNum returns the ANDROID_ID secure setting, which may be null; getDeviceInfo joins
 * manufacturer, model and release.
 */
package com.xxx.common.util

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.provider.Settings

object DeviceUtil {
    @SuppressLint("HardwareIds")
    fun getDeviceNum(context: Context): String? =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)

    fun getDeviceInfo(context: Context): String? =
        "${Build.MANUFACTURER} ${Build.MODEL} Android ${Build.VERSION.RELEASE}".filter { it in ' '..'~' }
}
