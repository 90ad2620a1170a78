package com.xxx.mipan.activity;

import android.view.View;

final class ScanModeClickListener implements View.OnClickListener {
   final ScanActivity activity;

   @Override
   public final void onClick(View v) {
      activity.requestReadStoragePermission(2);
   }

   ScanModeClickListener(ScanActivity activity) {
      this.activity = activity;
   }
}
