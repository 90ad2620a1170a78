/*
 * Click handler that asks the scan activity for read-storage permission under request code 2,
 * whatever view was clicked.
 */
package com.xxx.mipan.activity;

import android.view.View;

final class ScanFromGalleryClickListener implements View.OnClickListener {
   final ScanActivity activity;

   @Override
   public final void onClick(View v) {
      activity.requestReadStoragePermission(2);
   }

   ScanFromGalleryClickListener(ScanActivity activity) {
      this.activity = activity;
   }
}
