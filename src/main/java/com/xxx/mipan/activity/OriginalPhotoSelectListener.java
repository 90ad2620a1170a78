package com.xxx.mipan.activity;

import com.xxx.mipan.view.OriginalPhotoDialog;

public final class OriginalPhotoSelectListener implements OriginalPhotoDialog.DialogListener {
   final PhotosActivity activity;

   @Override
   public void onPhotoSelected(int id) {
      PhotosActivity.unlockAlbum(activity);
   }

   OriginalPhotoSelectListener(PhotosActivity activity) {
      this.activity = activity;
   }
}
