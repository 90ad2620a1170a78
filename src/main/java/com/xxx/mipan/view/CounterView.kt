/*
 * Shows an EditText between a minus and a plus button and keeps the typed number between 0 and a
 * shared upper limit. Button clicks step the value by one and clamp it at either end. A
 * TextWatcher clamps typed values, but it is registered only while the view is attached to a
 * window. getCount parses the text and falls back to 0. The limit lives in the companion object,
 * so setMaxCount on one instance changes it for every CounterView.
 */
package com.xxx.mipan.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.RelativeLayout
import com.xxx.mipan.R

/**
 * 计数器自定义View
 */
class CounterView : RelativeLayout, View.OnClickListener, TextWatcher {

    constructor(context: Context, attributeSet: AttributeSet?): super(context, attributeSet) {
        // Only the constructor that takes an AttributeSet exists, so the view is meant to be
        // created from XML.
        initViews(context)
    }

    private fun initViews(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.view_counter, this, true)
        findViewById<ImageButton>(R.id.ib_reduce).setOnClickListener(this)
        findViewById<ImageButton>(R.id.ib_add).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        var count = 0
        when(v) {
            // Each when branch compares the clicked view with a fresh findViewById result, so a
            // click on any other view returns at the else branch.
            findViewById<ImageButton>(R.id.ib_reduce) -> {
                count = getCount() - 1
                // For example, text "0" gives -1, and the field is reset to "0" instead.
                if (count < 0) {
                    findViewById<EditText>(R.id.et_count).setText("0")
                    return
                }
            }

            findViewById<ImageButton>(R.id.ib_add) -> {
                count = getCount() + 1
                // For example, with the default limit 99, text "99" gives 100, and the field stays
                // at "99".
                if (count > maxCount) {
                    findViewById<EditText>(R.id.et_count).setText("${maxCount}")
                    return
                }
            }

            else -> return
        }
        findViewById<EditText>(R.id.et_count).setText("${count}")
    }

    fun getCount() : Int {
        var count = 0
        try {
            // Empty, non-numeric or out-of-Int-range text throws here and is read as 0, so
            // pressing minus on an empty field writes "0".
            count = findViewById<EditText>(R.id.et_count).text.toString().toInt()
        } catch (e : Exception) {}
        return count
    }

    override fun afterTextChanged(s: Editable?) {
        var count = getCount()
        when {
            // Calling setText here runs afterTextChanged again, but the new text is in range, so
            // the second pass does nothing. A typed "-5" parses as -5 and lands here.
            count < 0 -> findViewById<EditText>(R.id.et_count).setText("0")
            count > maxCount -> {
                findViewById<EditText>(R.id.et_count).setText("${maxCount}")
            }
            else -> {}
        }
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Text set while the view is detached, for example by an early setCount, is not clamped
        // until it is next edited.
        findViewById<EditText>(R.id.et_count).addTextChangedListener(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        findViewById<EditText>(R.id.et_count).removeTextChangedListener(this)
    }

    fun setCount(count: Int) {
        findViewById<EditText>(R.id.et_count).setText("$count")
    }

    fun setMaxCount(count : Int) {
        // A negative limit is stored as 0. The current value is then cut down if it now exceeds
        // the new limit.
        maxCount = if (count < 0) 0 else count
        if (getCount() > maxCount) {
            findViewById<EditText>(R.id.et_count).setText("$maxCount")
        }
    }

    companion object {
        // 所有实例共用的最大值
        private var maxCount = 99
    }
}
