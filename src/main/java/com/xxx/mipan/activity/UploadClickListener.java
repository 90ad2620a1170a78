package com.xxx.mipan.activity;

import android.view.View;

/**
 * Click handler that passes the upload task's activity and album id to deleteAlbumFor.
 */
final class UploadClickListener implements View.OnClickListener {
    final UploadTaskHolder holder;

    UploadClickListener(UploadTaskHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        XUploadActivity.deleteAlbumFor(this.holder.upload.activity, this.holder.upload.albumId);
    }
}
