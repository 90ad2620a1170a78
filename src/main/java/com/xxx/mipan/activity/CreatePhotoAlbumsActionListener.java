package com.xxx.mipan.activity;

import android.view.View;

/**
 * Click handler that resets the owning activity's photo list.
 */
final class CreatePhotoAlbumsActionListener implements View.OnClickListener {
    final CreatePhotoAlbumsActivity activity;

    CreatePhotoAlbumsActionListener(CreatePhotoAlbumsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.resetPhotoList();
    }
}
