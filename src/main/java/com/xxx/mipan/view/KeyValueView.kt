/*
 * Builds a two-cell horizontal row in code without an XML layout. Callers fill the cells through
 * the two setters.
 */
package com.xxx.mipan.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/**
 * One row: the key on the left, the value right-aligned beside it.
 */
class KeyValueView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private val keyView = TextView(context)
    private val valueView = TextView(context).apply { gravity = Gravity.END }

    init {
        orientation = HORIZONTAL
        // With zero width and weights 1 and 2, the key gets one third of the row and the value two
        // thirds. A 300 px row, for example, gives 100 and 200.
        addView(keyView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(valueView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 2f))
    }

    fun setKeyText(text: CharSequence?) {
        keyView.text = text
    }

    fun setValueText(text: CharSequence?) {
        valueView.text = text
    }
}
