package com.xxx.mipan.activity;

import android.view.View;

final class UploadRetryClickListener implements View.OnClickListener {
   final UploadRetrySnackbarRunnable snackbarTask;

   @Override
   public final void onClick(View v) {
      snackbarTask.activity.initData();
   }

   UploadRetryClickListener(UploadRetrySnackbarRunnable snackbarTask) {
      this.snackbarTask = snackbarTask;
   }
}
