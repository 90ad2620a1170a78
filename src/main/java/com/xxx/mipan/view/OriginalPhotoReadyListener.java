package com.xxx.mipan.view;

import android.graphics.drawable.BitmapDrawable;

import jp.wasabeef.blurry.Blurry;

/**
 * Sets the ready bitmap on the preview view. Behaves the same as OriginalPhotoReadyListenerAlt.
 */
final class OriginalPhotoReadyListener implements Blurry.ImageComposer.ImageComposerListener {

    final OriginalPhotoPreviewView view;

    OriginalPhotoReadyListener(OriginalPhotoPreviewView view) {
        this.view = view;
    }

    @Override
    public final void onImageReady(BitmapDrawable bitmapDrawable) {
        view.setImageDrawable(bitmapDrawable);
    }

}
