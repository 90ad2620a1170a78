/*
 * Builds a borderless dialog whose only content is a ProgressBar.
 */
package com.xxx.mipan.view

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Window
import android.widget.ProgressBar

/**
 * A modal spinner. Calls may be unbalanced and may arrive from network callbacks after the
 * activity has gone, so show and dismiss do nothing when they have nothing to do.
 */
class LoadingDialog(private val activity: Activity) : Dialog(activity) {

    init {
        // This must run before setContentView, because Android requires window features to be
        // requested first.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(ProgressBar(activity))
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Neither back nor an outside touch closes the dialog; only dismiss does.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    override fun show() {
        // A show for a finishing activity is skipped, while dismiss below still runs in that
        // state. This lets the spinner close during finish.
        if (isShowing || activity.isFinishing || activity.isDestroyed) return
        super.show()
    }

    override fun dismiss() {
        if (!isShowing || activity.isDestroyed) return
        super.dismiss()
    }
}
