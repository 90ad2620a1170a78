/*
 * Chooses the currency sign by install channel: the rmb string resource for the China channel, the
 * dollars one for any other.
 */
package com.xxx.mipan.utils

import android.content.Context
import com.xxx.common.utils.ChannelProvider
import com.xxx.mipan.R

object SymbolUtil {

    fun getCurrentSymbol(context: Context) =
            if (ChannelProvider.isChina(context)) {
                context.getString(R.string.rmb)
            } else {
                context.getString(R.string.dollars)
            }

    /**
     * Makes the same channel choice from HTML entities parsed by StringUtil.fromHtml, returned as
     * a plain String.
     */
    fun getCurrentSymbolByHtml(context: Context) =
            if (ChannelProvider.isChina(context)) {
                StringUtil.fromHtml("&yen")
            } else {
                StringUtil.fromHtml("&#36;")
            }.toString()
}
