package com.xxx.mipan.activity;

import android.view.View;

/**
 * Click handler that passes the owning activity to resetPhotoListFor.
 */
final class CreatePhotoAlbumsActionListener implements View.OnClickListener {
    final CreatePhotoAlbumsActivity activity;

    CreatePhotoAlbumsActionListener(CreatePhotoAlbumsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        CreatePhotoAlbumsActivity.resetPhotoListFor(this.activity);
    }
}
