package com.xxx.mipan.activity;

import android.view.View;

final class PhotosRetryClickListener implements View.OnClickListener {
   final PhotosActivity activity;

   @Override
   public final void onClick(View v) {
      activity.getPhotos();
   }

   PhotosRetryClickListener(PhotosActivity activity) {
      this.activity = activity;
   }
}
