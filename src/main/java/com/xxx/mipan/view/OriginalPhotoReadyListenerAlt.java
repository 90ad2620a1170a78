package com.xxx.mipan.view;

import android.graphics.drawable.BitmapDrawable;

import b.a.a.d;

/**
 * Same behaviour as OriginalPhotoReadyListener: the ready bitmap replaces the view's drawable.
 */
final class OriginalPhotoReadyListenerAlt implements d {

    final OriginalPhotoPreviewView view;

    OriginalPhotoReadyListenerAlt(OriginalPhotoPreviewView view) {
        this.view = view;
    }

    @Override
    public final void onImageReady(BitmapDrawable bitmapDrawable) {
        view.setImageDrawable(bitmapDrawable);
    }

}
