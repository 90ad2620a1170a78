/*
 * When Blurry's image composer finishes, puts the resulting BitmapDrawable on the PhotoPreviewView
 * that was passed to the constructor.
 */
package com.xxx.mipan.view;

import android.graphics.drawable.BitmapDrawable;

import jp.wasabeef.blurry.Blurry;

/**
 * Same behaviour as PhotoPreviewBitmapBlurListener.
 */
final class PhotoPreviewGifBlurListener implements Blurry.ImageComposer.ImageComposerListener {

    final PhotoPreviewView view;

    PhotoPreviewGifBlurListener(PhotoPreviewView view) {
        this.view = view;
    }

    @Override
    public final void onImageReady(BitmapDrawable bitmapDrawable) {
        view.setImageDrawable(bitmapDrawable);
    }

}
