// Stand-in for AVLoadingIndicatorView (com.wang.avi), not served here: a still three-quarter ring that
// fades in on smoothToShow() and out on smoothToHide().
package com.wang.avi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;

public class AVLoadingIndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Always white in this stub, which ignores the indicatorColor and indicatorName attributes
        // that the library reads from attrs.
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
    }

    public void smoothToShow() {
        startAnimation(fade(0f, 1f));
        setVisibility(VISIBLE);
    }

    public void smoothToHide() {
        startAnimation(fade(1f, 0f));
        setVisibility(GONE);
    }

    private static AlphaAnimation fade(float from, float to) {
        AlphaAnimation animation = new AlphaAnimation(from, to);
        animation.setDuration(300);
        return animation;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = paint.getStrokeWidth();
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(oval, 0f, 270f, false, paint);
    }
}
