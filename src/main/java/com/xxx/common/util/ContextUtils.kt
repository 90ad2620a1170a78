/*
 * Reads the active network from ConnectivityManager; a missing service, no active network or one
 * not connected all count as offline.
 */
package com.xxx.common.util

import android.content.Context
import android.net.ConnectivityManager

object ContextUtils {
    /** True when the device is offline, so a request that only decorates the screen is skipped. */
    @Suppress("DEPRECATION")
    fun isOffline(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        return manager?.activeNetworkInfo?.isConnected != true
    }
}
