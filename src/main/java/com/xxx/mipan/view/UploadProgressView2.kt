/*
 * Shows an upload's stage as centered white text on a translucent backdrop. setStatus records the
 * stage and replaces the text with that stage's string resource, or with 0% for UPLOADING.
 * setProgress then rewrites only the percentage, and does nothing unless the recorded stage is
 * still UPLOADING. A progress call that arrives after COMPLETE or ERROR therefore cannot overwrite
 * the final text.
 */
package com.xxx.mipan.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.xxx.mipan.R

/**
 * A dimmed overlay on an upload thumbnail naming the photo's state, or its percentage while it
 * uploads.
 */
class UploadProgressView2(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    enum class ProgressType { WAITING, ENCRYPTING, UPLOADING, COMPLETE, ERROR, LOADING }

    private var status = ProgressType.WAITING

    init {
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        setBackgroundColor(Color.parseColor("#80000000"))
        // This runs after status is initialised, so a fresh view already shows the waiting text.
        setStatus(ProgressType.WAITING)
    }

    fun setStatus(status: ProgressType) {
        this.status = status
        text = when (status) {
            ProgressType.WAITING -> context.getString(R.string.upload_status_waiting)
            ProgressType.ENCRYPTING -> context.getString(R.string.upload_status_encrypting)
            ProgressType.UPLOADING -> "0%"
            ProgressType.COMPLETE -> context.getString(R.string.upload_status_complete)
            ProgressType.ERROR -> context.getString(R.string.text_upload_failed)
            ProgressType.LOADING -> context.getString(R.string.label_loading)
        }
    }

    /**
     * Percent from 0 to 100; shown only while the status is UPLOADING.
     */
    fun setProgress(progress: Int) {
        if (status == ProgressType.UPLOADING) text = "${progress.coerceIn(0, 100)}%"
    }
}
