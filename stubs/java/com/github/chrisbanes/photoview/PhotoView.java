// Stand-in for PhotoView 2.x (com.github.chrisbanes.photoview), not served here: an ImageView that keeps
// the zoomable flag (no pinch zoom).
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {
    private boolean zoomable = true;

    public PhotoView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public boolean isZoomable() {
        return zoomable;
    }

    /**
     * Only stored; the library's setting toggles pinch zoom.
     */
    public void setZoomable(boolean zoomable) {
        this.zoomable = zoomable;
    }
}
