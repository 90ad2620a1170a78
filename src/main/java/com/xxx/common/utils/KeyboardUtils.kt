/*
 * hideSoftInput closes the keyboard for the window the view is attached to, through its window
 * token; with no input service it does nothing. hideKeyboard makes the same call.
 */
package com.xxx.common.utils

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

object KeyboardUtils {
    fun hideSoftInput(view: View) {
        val manager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        manager?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun hideKeyboard(view: View) = hideSoftInput(view)
}
