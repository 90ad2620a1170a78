/*
 * Holds the preview view from construction. When Blurry's composer reports the blurred image
 * ready, it sets that image as the view's drawable.
 */
package com.xxx.mipan.view;

import android.graphics.drawable.BitmapDrawable;

import jp.wasabeef.blurry.Blurry;

/**
 * Sets the ready bitmap on the preview view. Behaves the same as OriginalPhotoGifBlurListener.
 */
final class OriginalPhotoBitmapBlurListener implements Blurry.ImageComposer.ImageComposerListener {

    final OriginalPhotoPreviewView view;

    OriginalPhotoBitmapBlurListener(OriginalPhotoPreviewView view) {
        this.view = view;
    }

    @Override
    public final void onImageReady(BitmapDrawable bitmapDrawable) {
        view.setImageDrawable(bitmapDrawable);
    }

}
