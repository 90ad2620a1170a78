package com.xxx.mipan.view;

import android.graphics.drawable.BitmapDrawable;

import b.a.a.d;

/**
 * Sets the ready bitmap on the preview view, the same as PhotoPreviewReadyListenerAlt.
 */
final class PhotoPreviewReadyListener implements d {

    final PhotoPreviewView view;

    PhotoPreviewReadyListener(PhotoPreviewView view) {
        this.view = view;
    }

    @Override
    public final void onImageReady(BitmapDrawable bitmapDrawable) {
        view.setImageDrawable(bitmapDrawable);
    }

}
