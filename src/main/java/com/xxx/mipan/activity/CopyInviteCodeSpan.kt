/*
 * The copied text is fixed at construction; the activity is kept only for its application context
 * and string resources.
 */
package com.xxx.mipan.activity

import android.text.style.ClickableSpan
import android.view.View
import com.xxx.mipan.R
import com.xxx.mipan.utils.StringUtil
import com.xxx.mipan.view.ToastUtil

/**
 * Behaves the same as CopyServiceLinkSpan: copies its text to the clipboard and shows a toast.
 */
class CopyInviteCodeSpan(private val activity: ShareActivity, private val text: String) : ClickableSpan() {
    override fun onClick(widget: View?) {
        StringUtil.putTextIntoClip(activity.applicationContext, text)
        ToastUtil.showToast(activity.applicationContext, activity.getString(R.string.copy_finished))
    }
}
