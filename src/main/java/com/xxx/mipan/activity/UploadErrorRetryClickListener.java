/*
 * Snackbar action created by UploadErrorSnackbarRunnable; it reaches the upload activity through
 * that runnable and runs its initData again.
 */
package com.xxx.mipan.activity;

import android.view.View;

final class UploadErrorRetryClickListener implements View.OnClickListener {
   final UploadErrorSnackbarRunnable snackbarTask;

   @Override
   public final void onClick(View v) {
      snackbarTask.activity.initData();
   }

   UploadErrorRetryClickListener(UploadErrorSnackbarRunnable snackbarTask) {
      this.snackbarTask = snackbarTask;
   }
}
