/*
 * Keeps the OriginalPhotoPreviewView it was given. Once Blurry finishes composing, it swaps that
 * view's drawable for the BitmapDrawable it receives.
 */
package com.xxx.mipan.view;

import android.graphics.drawable.BitmapDrawable;

import jp.wasabeef.blurry.Blurry;

/**
 * Same behaviour as OriginalPhotoBitmapBlurListener: the ready bitmap replaces the view's drawable.
 */
final class OriginalPhotoGifBlurListener implements Blurry.ImageComposer.ImageComposerListener {

    final OriginalPhotoPreviewView view;

    OriginalPhotoGifBlurListener(OriginalPhotoPreviewView view) {
        this.view = view;
    }

    @Override
    public final void onImageReady(BitmapDrawable bitmapDrawable) {
        view.setImageDrawable(bitmapDrawable);
    }

}
