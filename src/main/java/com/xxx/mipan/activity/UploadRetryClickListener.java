package com.xxx.mipan.activity;

import android.view.View;

final class UploadRetryClickListener implements View.OnClickListener {
   final UploadRetrySnackbarRunnable snackbarTask;

   @Override
   public final void onClick(View v) {
      UploadRetryTask task = snackbarTask.uploadTask;
      XUploadActivity.setCurrentPhoto(task.activity, task.photo);
   }

   UploadRetryClickListener(UploadRetrySnackbarRunnable snackbarTask) {
      this.snackbarTask = snackbarTask;
   }
}
