/*
 * Holds one PhotoPreviewView. For each finished Glide request, it calls onLoadSucceeded or
 * onLoadFailure on whatever listener the view has at that moment.
 */
package com.xxx.mipan.view;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Same behaviour as PhotoPreviewOriginLoadListener. Success and failure go to the view's current
 * listener.
 */
public final class PhotoPreviewThumbnailLoadListener implements RequestListener<Drawable> {

    final PhotoPreviewView view;

    /**
     * Package-private. The final field ties each instance to this one view.
     */
    PhotoPreviewThumbnailLoadListener(PhotoPreviewView view) {
        this.view = view;
    }

    @Override
    public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target,
                                   DataSource dataSource, boolean isFirstResource) {
        // Fetched on every callback, so when the view has no listener the result goes unreported.
        PhotoPreviewView.OnLoadListener onLoadListener = view.getMOnLoadListener();
        if (onLoadListener != null) {
            onLoadListener.onLoadSucceeded();
        }
        // Returning false lets Glide still put the drawable into the target.
        return false;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object o, Target<Drawable> target,
                                boolean isFirstResource) {
        // Only the fact of failure is passed on, not the GlideException or the model.
        PhotoPreviewView.OnLoadListener onLoadListener = view.getMOnLoadListener();
        if (onLoadListener != null) {
            onLoadListener.onLoadFailure();
        }
        // Returning false keeps Glide's normal failure handling for the target.
        return false;
    }

}
