package com.xxx.mipan.activity;

import com.google.android.material.snackbar.Snackbar;
import com.xxx.mipan.R;
import com.xxx.mipan.view.XRecyclerView;

final class UploadRetrySnackbarTask implements Runnable {
   final UploadTask uploadTask;

   @Override
   public final void run() {
      // -2: indefinite snackbar with a retry action
      Snackbar.make((XRecyclerView)uploadTask.activity.findCachedView(R.id.recycler_view), uploadTask.activity.getString(R.string.upload_recycler_empty), -2).setAction(uploadTask.activity.getString(R.string.try_again), new UploadClickListener(this)).show();
   }

   UploadRetrySnackbarTask(UploadTask uploadTask) {
      this.uploadTask = uploadTask;
   }
}
