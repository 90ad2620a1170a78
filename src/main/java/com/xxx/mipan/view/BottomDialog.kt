/*
 * Base for dialogs pinned full-width to the bottom of the screen: subclasses supply their layout
 * through createContentView, and dismissing hides the soft keyboard first.
 */
package com.xxx.mipan.view

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.WindowManager

import com.xxx.common.utils.KeyboardUtils
import com.xxx.mipan.R

abstract class BottomDialog : Dialog {

    constructor(context: Context) : this(context, R.style.BottomDialogStyle)

    constructor(context: Context, themeResId: Int) : super(context, themeResId) {

        // createContentView runs inside this superclass constructor, before any subclass property
        // initializer or init block, so implementations must not read the subclass's own fields.
        setupContent(context)

        this.window?.let {
            val attrs = it.attributes
            attrs.width = WindowManager.LayoutParams.MATCH_PARENT
            attrs.height = WindowManager.LayoutParams.WRAP_CONTENT
            attrs.gravity = Gravity.BOTTOM
            it.attributes = attrs
        }
    }

    private fun setupContent(context: Context) {
        val view = createContentView(context)
        setContentView(view)
    }

    abstract fun createContentView(context: Context): View

    /**
     * The keyboard is hidden from the still-focused view before the window goes away.
     */
    override fun dismiss() {
        currentFocus?.let {
            KeyboardUtils.hideKeyboard(it)
        }
        super.dismiss()
    }
}
