// Stand-in for the mylhyl zxing scanner's camera view: there is no camera here, so it only draws the
// scan frame and tip text from its ScannerOptions and never reports a scan.
package com.mylhyl.zxing.scanner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ScannerView extends FrameLayout {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ScannerOptions options = new ScannerOptions.Builder().build();

    public ScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void onResume() {
        // Only redraws in this stub; the library's onResume opens the camera, and its onPause,
        // which is empty here, closes it.
        invalidate();
    }

    public void onPause() {
    }

    /** No scan is ever reported. */
    public ScannerView setOnScannerCompletionListener(OnScannerCompletionListener listener) {
        return this;
    }

    public void setScannerOptions(ScannerOptions options) {
        this.options = options;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int side = Math.min(getWidth(), getHeight()) * 2 / 3;
        float left = (getWidth() - side) / 2f, top = (getHeight() - side) / 2f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        paint.setColor(options.frameStrokeColor);
        canvas.drawRect(left, top, left + side, top + side, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(options.laserLineColor);
        // Drawn still at mid-frame in this stub, where the library's laser line moves through the
        // frame.
        canvas.drawRect(left, top + side / 2f, left + side, top + side / 2f + options.laserLineHeight, paint);
        if (options.tipText != null) {
            paint.setColor(options.tipTextColor);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
            canvas.drawText(options.tipText, getWidth() / 2f, top + side + paint.getTextSize() * 2, paint);
        }
    }
}
