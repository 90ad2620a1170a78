/*
 * Runnable that shows an indefinite snackbar on the upload activity's recycler view with a
 * try-again action. The action reruns initData, and the snackbar stays up until it is dismissed or
 * replaced.
 */
package com.xxx.mipan.activity;

import com.google.android.material.snackbar.Snackbar;
import com.xxx.mipan.R;

final class UploadErrorSnackbarRunnable implements Runnable {
   final XUploadActivity activity;

   @Override
   public final void run() {
      Snackbar.make(activity.findCachedView(R.id.recycler_view), activity.getString(R.string.upload_recycler_empty), Snackbar.LENGTH_INDEFINITE).setAction(activity.getString(R.string.try_again), new UploadErrorRetryClickListener(this)).show();
   }

   UploadErrorSnackbarRunnable(XUploadActivity activity) {
      this.activity = activity;
   }
}
