/*
 * Keeps the PhotoPreviewView it was created for. It replaces that view's drawable with the
 * BitmapDrawable Blurry hands back when composing finishes.
 */
package com.xxx.mipan.view;

import android.graphics.drawable.BitmapDrawable;

import jp.wasabeef.blurry.Blurry;

/**
 * Sets the ready bitmap on the preview view, the same as PhotoPreviewGifBlurListener.
 */
final class PhotoPreviewBitmapBlurListener implements Blurry.ImageComposer.ImageComposerListener {

    final PhotoPreviewView view;

    PhotoPreviewBitmapBlurListener(PhotoPreviewView view) {
        this.view = view;
    }

    @Override
    public final void onImageReady(BitmapDrawable bitmapDrawable) {
        view.setImageDrawable(bitmapDrawable);
    }

}
