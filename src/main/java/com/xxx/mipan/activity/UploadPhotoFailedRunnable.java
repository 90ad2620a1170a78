/*
 * Redraws the row of a photo whose upload failed. It asks the activity for its adapter only when
 * it runs, so an adapter that was replaced or cleared after construction is the one used.
 */
package com.xxx.mipan.activity;

import androidx.recyclerview.widget.RecyclerView;

import com.xxx.mipan.room.UploadPhotoInfo;

/**
 * Refreshes only the failed photo's row. Unlike UploadPhotoCompleteConsumer, it posts no progress
 * command.
 */
final class UploadPhotoFailedRunnable implements Runnable {
    final UploadPhotoInfo photoInfo;
    final XUploadActivity activity;

    UploadPhotoFailedRunnable(UploadPhotoInfo uploadPhotoInfo, XUploadActivity activity) {
        this.photoInfo = uploadPhotoInfo;
        this.activity = activity;
    }

    @Override
    public final void run() {
        RecyclerView.Adapter adapter = this.activity.getAdapter();
        // Does nothing when the adapter is null.
        if (adapter != null) {
            // The row position is the record's photoIndex, so an index of 2 redraws the third row;
            // the index has to match the adapter's position for that photo.
            adapter.notifyItemChanged(this.photoInfo.getPhotoIndex());
        }
    }
}
