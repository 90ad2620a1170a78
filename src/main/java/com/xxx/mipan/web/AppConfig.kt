/*
 * Starts another installed app's launch activity by package name; NEW_TASK lets a non-Activity
 * context, such as the application, start it.
 */
package com.xxx.mipan.web

import android.content.Context
import android.content.Intent

object AppConfig {

    /**
     * Opens WeChat, where the payer scans the code just saved to the gallery. Does nothing when
     * WeChat is not installed.
     */
    fun refresh(context: Context) {
        val intent = context.packageManager.getLaunchIntentForPackage("com.tencent.mm") ?: return
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
