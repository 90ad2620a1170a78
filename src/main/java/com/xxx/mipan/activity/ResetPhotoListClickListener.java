/*
 * Keeps the album-creation activity passed to its constructor and forwards every click to that
 * activity's resetPhotoList; the clicked view is never read.
 */
package com.xxx.mipan.activity;

import android.view.View;

/**
 * Click handler that resets the owning activity's photo list.
 */
final class ResetPhotoListClickListener implements View.OnClickListener {
    final CreatePhotoAlbumsActivity activity;

    ResetPhotoListClickListener(CreatePhotoAlbumsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.resetPhotoList();
    }
}
