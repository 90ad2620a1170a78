/*
 * Text view that paints its own text with a horizontal two-color gradient and draws it centered.
 * Each onDraw reads the measured size, measures the text bounds, builds a fresh LinearGradient and
 * sets it as the paint's shader before drawing.
 */
package com.xxx.mipan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

public final class GradientColorTextView extends TextView {

    private int measuredWidth;

    private Paint paint;

    private LinearGradient gradient;

    private final Rect textBounds = new Rect();

    public GradientColorTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        measuredWidth = getMeasuredWidth();
        paint = getPaint();
        String text = getText().toString();
        if (paint != null) {
            paint.getTextBounds(text, 0, text.length(), textBounds);
        }
        int[] colors = {Color.parseColor("#FFFF3BD8"), Color.parseColor("#FF7200FF")};
        // Start and end share y 0, so the color changes only from left to right, across the full
        // measured width.
        gradient = new LinearGradient(0, 0, measuredWidth, 0, colors, null, Shader.TileMode.REPEAT);
        if (paint != null) {
            paint.setShader(gradient);
        }
        if (canvas != null) {
            // Centers by halving: with a width of 200 and text 80 wide, x = 100 - 40 = 60. For y,
            // half the bounds height is added to the vertical middle.
            canvas.drawText(text, (getMeasuredWidth() >> 1) - (textBounds.width() >> 1),
                    (getMeasuredHeight() >> 1) + (textBounds.height() >> 1), paint);
        }
    }

}
