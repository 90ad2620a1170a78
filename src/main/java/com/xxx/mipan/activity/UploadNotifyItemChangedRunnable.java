/*
 * Runnable that refreshes one row of the upload list. It reaches the adapter through the
 * consumer's activity and calls notifyItemChanged at the photo's stored index. It does nothing
 * while that adapter is null.
 */
package com.xxx.mipan.activity;

import androidx.recyclerview.widget.RecyclerView;

import com.xxx.mipan.room.UploadPhotoInfo;

final class UploadNotifyItemChangedRunnable implements Runnable {
   final UploadPhotoPrepareConsumer consumer;
   final UploadPhotoInfo info;

   @Override
   public final void run() {
      RecyclerView.Adapter adapter = consumer.activity.getAdapter();
      if (adapter != null) {
         // The index comes from getPhotoIndex on the UploadPhotoInfo captured when the runnable
         // was created, not from a new lookup in the adapter.
         adapter.notifyItemChanged(info.getPhotoIndex());
      }
   }

   UploadNotifyItemChangedRunnable(UploadPhotoPrepareConsumer consumer, UploadPhotoInfo info) {
      this.consumer = consumer;
      this.info = info;
   }
}
