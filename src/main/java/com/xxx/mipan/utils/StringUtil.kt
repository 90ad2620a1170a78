/*
 * Small text helpers for the approximate sign, the clipboard, HTML parsing and lenient integer
 * parsing.
 */
package com.xxx.mipan.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.core.text.HtmlCompat

object StringUtil {

    fun almostEqual(): String = "≈"

    fun putTextIntoClip(context: Context, text: String) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clip has no label, and it replaces whatever the clipboard held before.
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text))
    }

    /**
     * Legacy mode separates block elements such as paragraphs with blank lines.
     */
    fun fromHtml(html: String): CharSequence = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY)

    /**
     * 0 when the text is null or not a whole number.
     */
    fun toInt(s: String?): Int = s?.trim()?.toIntOrNull() ?: 0
}
