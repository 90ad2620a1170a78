/*
 * The copied text is fixed at construction, so every click copies the same string; the activity
 * supplies only its application context and the copy_finished message.
 */
package com.xxx.mipan.activity

import android.text.style.ClickableSpan
import android.view.View
import com.xxx.mipan.R
import com.xxx.mipan.utils.StringUtil
import com.xxx.mipan.view.ToastUtil

/**
 * A clickable span that copies its text to the clipboard and shows a confirmation toast.
 */
class CopyServiceLinkSpan(private val activity: ShareActivity, private val text: String) : ClickableSpan() {
    override fun onClick(widget: View?) {
        StringUtil.putTextIntoClip(activity.applicationContext, text)
        ToastUtil.showToast(activity.applicationContext, activity.getString(R.string.copy_finished))
    }
}
