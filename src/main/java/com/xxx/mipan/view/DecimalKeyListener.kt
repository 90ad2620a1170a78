/*
 * Constrains a numeric field: returning "" rejects the edit and returning a copy of source[start,
 * end) accepts it, with checks running from the leading-dot and leading-zero rules to a
 * nine-character cap and a two-decimal limit.
 */
package com.xxx.mipan.view

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.DigitsKeyListener

class DecimalKeyListener : DigitsKeyListener(false, true) {
    /**
     * 保留的小数点位数
     */
    private val maxDecimalDigits = 2

    override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int,
                        dend: Int): CharSequence? {
        // 输入内容的长度
        val inputContentLength = end - start
        // 情况一：第一个字符小数点。变成0.              ：source = "."  - dstart = 0;
        if (source.toString() == "." && dstart == 0) {
            return "0."
        }
        // 第一个字符=0时，除小数点外不能再输入
        if (source.toString() != "." && dest.toString() == "0") {
            // Deleting the lone 0 still works, because a deletion's source is empty and "" is that
            // same replacement.
            return ""
        }
        // 情况四：不是小数点的情况
        // 已经存在9位数
        if (dest?.length ?: 0 >= 9 && dest?.contains(".") != true) {
            // && source != "."表示除了 小数点外不能再添加字符了，小数点还能添加
            if (source.toString() != ".") {
                return ""
            }
        }

        // posDot holds the full length of dest; e.g. "12.3" with the cursor at the end and "4"
        // typed gives 4 - 3 + 1 = 2 decimals, accepted, while one more digit gives 3, rejected.
        val posDot = dest?.length ?: 0
        for (i in 0 until dstart) {
            if (dest != null && '.' == dest[i]) {
                if (posDot - (i + 1) + inputContentLength <= maxDecimalDigits) {
                    return SpannableStringBuilder(source, start, end)
                } else {
                    return ""
                }
            }
        }
        // 判断新输入的字符
        for (i in start until end) {
            if (source?.get(i) == '.') {
                val inputLen = posDot - dend + (end - (i + 1))
                return if (inputLen <= maxDecimalDigits) {
                    SpannableStringBuilder(source, start, end)
                } else {
                    ""
                }
            }
        }
        return SpannableStringBuilder(source, start, end)
    }
}
