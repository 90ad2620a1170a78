/*
 * Close handler for ScanActivity: it calls plain finish rather than finishAfterTransition, so no
 * exit transition is awaited.
 */
package com.xxx.mipan.activity;

import android.view.View;

final class ScanCloseClickListener implements View.OnClickListener {
   final ScanActivity activity;

   @Override
   public final void onClick(View v) {
      activity.finish();
   }

   ScanCloseClickListener(ScanActivity activity) {
      this.activity = activity;
   }
}
