/*
 * Relays the result of a Glide drawable request to the load listener of the
 * OriginalPhotoPreviewView it was built with. Success calls onLoadSuccess and failure calls
 * onLoadFailure. Neither return value claims the event, so Glide keeps drawing into the target
 * itself.
 */
package com.xxx.mipan.view;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public final class OriginalPhotoOriginLoadListener implements RequestListener<Drawable> {

    final OriginalPhotoPreviewView view;

    /**
     * The constructor is package-private, so only code in this package can build one, even though
     * the class is public.
     */
    OriginalPhotoOriginLoadListener(OriginalPhotoPreviewView view) {
        this.view = view;
    }

    @Override
    public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target,
                                   DataSource dataSource, boolean isFirstResource) {
        // The listener is read when the result arrives, so one set after the load began is still
        // notified. If it is null, nothing is reported.
        OriginalPhotoPreviewView.OnLoadListener onLoadListener = view.getLoadListener();
        if (onLoadListener != null) {
            onLoadListener.onLoadSuccess();
        }
        // Returning false lets Glide still put the drawable into the target.
        return false;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object o, Target<Drawable> target,
                                boolean isFirstResource) {
        // The exception and the model are not passed on; the view's listener learns only that the
        // load failed.
        OriginalPhotoPreviewView.OnLoadListener onLoadListener = view.getLoadListener();
        if (onLoadListener != null) {
            onLoadListener.onLoadFailure();
        }
        // Returning false keeps Glide's normal failure handling for the target.
        return false;
    }

}
