package com.xxx.mipan.activity;

import androidx.recyclerview.widget.RecyclerView;

import com.xxx.mipan.room.UploadPhotoInfo;

/**
 * Refreshes only the uploaded photo's row. Unlike the consumer version, it posts no progress
 * command.
 */
final class UploadPhotoCompleteRunnable implements Runnable {
    final UploadPhotoInfo photoInfo;
    final XUploadActivity activity;

    UploadPhotoCompleteRunnable(UploadPhotoInfo uploadPhotoInfo, XUploadActivity activity) {
        this.photoInfo = uploadPhotoInfo;
        this.activity = activity;
    }

    @Override
    public final void run() {
        RecyclerView.Adapter adapter = this.activity.getAdapter();
        // Does nothing when the adapter is null.
        if (adapter != null) {
            adapter.notifyItemChanged(this.photoInfo.getPhotoIndex());
        }
    }
}
