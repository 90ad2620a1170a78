/*
 * Single-line numeric field for decimal amounts, with input passed through a DecimalKeyListener
 * filter.
 */
package com.xxx.mipan.view

import android.content.Context
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import android.widget.EditText

class CNYEditText @JvmOverloads constructor(context: Context?, attrs: AttributeSet?) :
    EditText(context, attrs) {
    init {
        maxLines = 1
        inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        filters = arrayOf<InputFilter>(DecimalKeyListener())
    }

    /**
     * Parses the trimmed text, so " 12.50 " gives 12.5, while empty or unparsable text gives 0.0.
     */
    fun getPrice(): Double {
        return try {
            text.toString().trim().toDouble()
        } catch (e: Exception) {
            0.0
        }
    }


}
