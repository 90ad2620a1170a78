package com.xxx.mipan.view;

import android.graphics.drawable.BitmapDrawable;

import b.a.a.d;

/**
 * Sets the ready bitmap on the preview view. Behaves the same as OriginalPhotoReadyListenerAlt.
 */
final class OriginalPhotoReadyListener implements d {

    final OriginalPhotoPreviewView view;

    OriginalPhotoReadyListener(OriginalPhotoPreviewView view) {
        this.view = view;
    }

    @Override
    public final void onImageReady(BitmapDrawable bitmapDrawable) {
        view.setImageDrawable(bitmapDrawable);
    }

}
