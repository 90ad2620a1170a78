package com.xxx.mipan.activity;

import android.view.View;

final class PhotosRetryClickListener implements View.OnClickListener {
   final PhotosTask photosTask;

   @Override
   public final void onClick(View v) {
      PhotosActivity.reloadAlbum(photosTask.activity);
   }

   PhotosRetryClickListener(PhotosTask photosTask) {
      this.photosTask = photosTask;
   }
}
