package com.xxx.mipan.activity;

import com.google.android.material.snackbar.Snackbar;
import com.xxx.mipan.R;
import com.xxx.mipan.view.XRecyclerView;

final class UploadRetrySnackbarTask implements Runnable {
   final XUploadActivity activity;

   @Override
   public final void run() {
      // -2: indefinite snackbar with a retry action
      Snackbar.make((XRecyclerView)activity.findCachedView(R.id.recycler_view), activity.getString(R.string.upload_recycler_empty), -2).setAction(activity.getString(R.string.try_again), new UploadClickListener(this)).show();
   }

   UploadRetrySnackbarTask(XUploadActivity activity) {
      this.activity = activity;
   }
}
