/*
 * Derives an image view's height from its width once normal measuring is done; a null context
 * throws at construction.
 */
package com.xxx.mipan.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

open class XResizableImageView(context: Context?, attrs: AttributeSet?) : AppCompatImageView(context!!, attrs) {

    /**
     * Height as a multiple of the measured width; 0 or less keeps the normal measuring.
     */
    var hScale: Float = 0f
        set(value) {
            field = value
            requestLayout()
        }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (hScale > 0) {
            // Truncates and ignores heightMeasureSpec: width 300 at hScale 0.75 gives height 225,
            // even when the parent allows less.
            setMeasuredDimension(measuredWidth, (measuredWidth * hScale).toInt())
        }
    }
}
