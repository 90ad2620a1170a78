/*
 * Runnable that dismisses the loading dialog of the given BasePayActivity; it looks the dialog up
 * only when run.
 */
package com.xxx.mipan.activity;

final class DismissProgressRunnable implements Runnable {
   final BasePayActivity activity;

   @Override
   public final void run() {
      activity.getLoadingDialog().dismiss();
   }

   DismissProgressRunnable(BasePayActivity activity) {
      this.activity = activity;
   }
}
