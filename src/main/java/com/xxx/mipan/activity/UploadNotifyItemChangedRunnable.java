package com.xxx.mipan.activity;

import androidx.recyclerview.widget.RecyclerView;

import com.xxx.mipan.room.UploadPhotoInfo;

final class UploadNotifyItemChangedRunnable implements Runnable {
   final UploadPhotoAcceptor consumer;
   final UploadPhotoInfo info;

   @Override
   public final void run() {
      RecyclerView.Adapter adapter = consumer.activity.getAdapter();
      if (adapter != null) {
         adapter.notifyItemChanged(info.getPhotoIndex());
      }
   }

   UploadNotifyItemChangedRunnable(UploadPhotoAcceptor consumer, UploadPhotoInfo info) {
      this.consumer = consumer;
      this.info = info;
   }
}
