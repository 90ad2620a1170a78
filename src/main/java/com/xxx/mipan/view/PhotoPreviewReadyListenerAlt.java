package com.xxx.mipan.view;

import android.graphics.drawable.BitmapDrawable;

import jp.wasabeef.blurry.Blurry;

/**
 * Same behaviour as PhotoPreviewReadyListener.
 */
final class PhotoPreviewReadyListenerAlt implements Blurry.ImageComposer.ImageComposerListener {

    final PhotoPreviewView view;

    PhotoPreviewReadyListenerAlt(PhotoPreviewView view) {
        this.view = view;
    }

    @Override
    public final void onImageReady(BitmapDrawable bitmapDrawable) {
        view.setImageDrawable(bitmapDrawable);
    }

}
