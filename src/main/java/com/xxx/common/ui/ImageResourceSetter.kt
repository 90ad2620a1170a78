/*
 * Passing 0 for top, right and bottom removes any drawable there; resId 0 clears the left one too.
 */
package com.xxx.common.ui

import android.widget.TextView

object ImageResourceSetter {
    /** Puts the drawable at the start of the text. */
    fun setDrawable(textView: TextView, resId: Int) {
        textView.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0)
    }
}
