/*
 * Reads the icon and title from the layout attributes once, at inflation, and builds the row from
 * them in code. Only the subtitle can change afterwards.
 */
package com.xxx.mipan.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/**
 * A clickable settings row: icon, title and a subtitle on the right. The layout gives the icon
 * as android:src and the title as android:text.
 */
class MyItemView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    /**
     * Always created here, so the safe call in setSubtitle always finds it.
     */
    val subtitleView: TextView? = TextView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        isClickable = true
        // obtainStyledAttributes needs the attribute ids in ascending order: src, then text.
        val a = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.src, android.R.attr.text))
        val icon = a.getDrawable(0)
        val title = a.getText(1)
        // The TypedArray is released for reuse once both values have been read.
        a.recycle()
        if (icon != null) {
            addView(ImageView(context).apply { setImageDrawable(icon) })
        }
        // Zero width with weight 1 lets the title take the spare width, which pushes the subtitle
        // to the right end.
        addView(TextView(context).apply {
            text = title
            // 24 px of left padding separates the title from the icon, and only when an icon
            // exists.
            setPadding(if (icon != null) 24 else 0, 0, 0, 0)
        }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(subtitleView)
    }

    fun setSubtitle(text: String) {
        subtitleView?.text = text
    }
}
