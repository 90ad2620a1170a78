package com.xxx.mipan.view;

import android.graphics.drawable.BitmapDrawable;

import b.a.a.d;

/**
 * Same behaviour as PhotoPreviewReadyListener.
 */
final class PhotoPreviewReadyListenerAlt implements d {

    final PhotoPreviewView view;

    PhotoPreviewReadyListenerAlt(PhotoPreviewView view) {
        this.view = view;
    }

    @Override
    public final void onImageReady(BitmapDrawable bitmapDrawable) {
        view.setImageDrawable(bitmapDrawable);
    }

}
