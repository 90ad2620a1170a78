/*
 * Draws a flat bar that onDraw fills from the left edge to width times progress across the full
 * height; at width 200 and progress 0.25 it covers 50 pixels.
 */
package com.xxx.mipan.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * A thin bar filled from the left by the uploaded fraction.
 */
class UploadProgressView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#8B43DB") }

    /**
     * The uploaded fraction, from 0 to 1.
     */
    var progress: Float = 0f
        set(value) {
            // So 1.4 draws a full bar and -0.2 draws none.
            field = value.coerceIn(0f, 1f)
            invalidate()
        }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawRect(0f, 0f, width * progress, height.toFloat(), paint)
    }
}
