package com.xxx.mipan.activity;

import android.view.View;

final class PhotosReloadClickListener implements View.OnClickListener {
   final PhotosActivity activity;

   @Override
   public final void onClick(View v) {
      activity.getPhotos();
   }

   PhotosReloadClickListener(PhotosActivity activity) {
      this.activity = activity;
   }
}
