/*
 * Each call builds a new SimpleDateFormat in the default locale and time zone, so no formatter is
 * shared between threads. formatRecordTime and formatTime both give the yyyy-MM-dd HH:mm form,
 * 24-hour clock.
 */
package com.xxx.common.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Formats epoch milliseconds for lists. */
object TimeFormatter {
    fun formatDate(ms: Long): String = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date(ms))

    fun formatDateTime(ms: Long): String = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date(ms))

    /** Record times (transactions, withdrawals) show date and time. */
    fun formatRecordTime(ms: Long): String = formatDateTime(ms)

    fun formatTime(ms: Long): String = formatDateTime(ms)
}
