/*
 * OriginalPhotoDialog listener for PhotosActivity: confirming with any id shows the unlock dialog,
 * because the id argument is never read.
 */
package com.xxx.mipan.activity;

import com.xxx.mipan.view.OriginalPhotoDialog;

public final class OriginalPhotoSelectListener implements OriginalPhotoDialog.DialogListener {
   final PhotosActivity activity;

   @Override
   public void onConfirm(int id) {
      activity.showUnlockDialog();
   }

   OriginalPhotoSelectListener(PhotosActivity activity) {
      this.activity = activity;
   }
}
