/*
 * Formats a millisecond count as a zero-padded clock string, mm:ss under an hour and hh:mm:ss from
 * one hour up. For example, 3,725,000 gives h=1, m=2, s=5, which becomes "01:02:05", and 65,000
 * gives "01:05".
 */
package com.xxx.videoplayerlibrary

internal object TimeFormatter {

    internal fun formatTime(ms: Long): String {
        val sb = StringBuffer()

        /*
         * 显示小时
         */
        val h = ms / (1000 * 60 * 60)
        // Hours above 24 return "-" at once, so nothing of minutes or seconds is appended.
        if (0L != h) {
            if (1 <= h && 9 >= h) {
                sb.append("0")
            } else if (10 <= h && 24 >= h) {
                // normal
            } else {
                return "-"
            }
            sb.append(h)
            sb.append(":")
        }

        /*
         * 显示分钟
         */
        val msMin = ms - (h * (1000 * 60 * 60))
        val m = msMin / (1000 * 60)
        // Minutes are always padded to two digits, even when the hour part is omitted.
        if (0 <= m && 9 >= m) {
            sb.append("0")
            sb.append(m)
            sb.append(":")
        } else if (10 <= m && 60 >= m) {
            sb.append(m)
            sb.append(":")
        } else {
            // normal
        }

        /*
         * 显示秒
         */
        val msSec = msMin - (m * (1000 * 60))
        val s = msSec / 1000
        if (0 <= s && 9 >= s) {
            sb.append("0")
            sb.append(s)
        } else if (10 <= s && 60 >= s) {
            sb.append(s)
        } else {
            // normal
        }

        return sb.toString()
    }
}
