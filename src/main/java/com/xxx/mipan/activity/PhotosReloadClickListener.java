package com.xxx.mipan.activity;

import android.view.View;

final class PhotosReloadClickListener implements View.OnClickListener {
   final PhotosReloadTask photosTask;

   @Override
   public final void onClick(View v) {
      PhotosActivity.reloadAlbum(photosTask.activity);
   }

   PhotosReloadClickListener(PhotosReloadTask photosTask) {
      this.photosTask = photosTask;
   }
}
