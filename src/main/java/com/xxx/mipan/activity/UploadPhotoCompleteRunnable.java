package com.xxx.mipan.activity;

import androidx.recyclerview.widget.RecyclerView;

import com.xxx.mipan.room.UploadPhotoInfo;

/**
 * Refreshes only the uploaded photo's row. Unlike the consumer version, it posts no progress
 * command.
 */
final class UploadPhotoCompleteRunnable implements Runnable {
    final UploadPhotoInfo photoInfo;
    final _upload$10 upload;

    UploadPhotoCompleteRunnable(UploadPhotoInfo uploadPhotoInfo, _upload$10 uploadTask) {
        this.photoInfo = uploadPhotoInfo;
        this.upload = uploadTask;
    }

    @Override
    public final void run() {
        RecyclerView.Adapter adapter = XUploadActivity.getAdapter(this.upload.activity);
        // Does nothing when the adapter is null.
        if (adapter != null) {
            adapter.notifyItemChanged(this.photoInfo.getPhotoIndex());
        }
    }
}
