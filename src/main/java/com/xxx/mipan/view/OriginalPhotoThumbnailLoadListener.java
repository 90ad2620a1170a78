/*
 * Holds one OriginalPhotoPreviewView and reports each Glide request outcome to whatever load
 * listener the view has at that moment.
 */
package com.xxx.mipan.view;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Same behaviour as OriginalPhotoOriginLoadListener. The view's load listener hears about success or
 * failure, and the result is not consumed.
 */
public final class OriginalPhotoThumbnailLoadListener implements RequestListener<Drawable> {

    final OriginalPhotoPreviewView view;

    /**
     * The constructor is package-private. The view field is final, so an instance always reports
     * to the same view.
     */
    OriginalPhotoThumbnailLoadListener(OriginalPhotoPreviewView view) {
        this.view = view;
    }

    @Override
    public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target,
                                   DataSource dataSource, boolean isFirstResource) {
        // Read on each callback, so a listener set or cleared while the load is running is
        // honoured.
        OriginalPhotoPreviewView.OnLoadListener onLoadListener = view.getLoadListener();
        if (onLoadListener != null) {
            onLoadListener.onLoadSuccess();
        }
        // Returning false lets Glide still put the drawable into the target.
        return false;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object o, Target<Drawable> target, boolean isFirstResource) {
        // The GlideException is dropped here, and only onLoadFailure is called.
        OriginalPhotoPreviewView.OnLoadListener onLoadListener = view.getLoadListener();
        if (onLoadListener != null) {
            onLoadListener.onLoadFailure();
        }
        // Returning false keeps Glide's normal failure handling for the target.
        return false;
    }

}
