package com.xxx.mipan.activity;

import android.widget.Toast;

import com.xxx.mipan.R;

final class ShowSecondToastRunnable implements Runnable {
   final BasePayActivity activity;

   @Override
   public final void run() {
      Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.payment_failed), 0).show();
   }

   ShowSecondToastRunnable(BasePayActivity activity) {
      this.activity = activity;
   }
}
