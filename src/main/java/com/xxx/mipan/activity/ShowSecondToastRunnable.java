package com.xxx.mipan.activity;

import android.widget.Toast;

import com.xxx.mipan.R;

final class ShowSecondToastRunnable implements Runnable {
   final BasePayActivity activity;

   @Override
   public final void run() {
      Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.payment_failed), Toast.LENGTH_SHORT).show();
   }

   ShowSecondToastRunnable(BasePayActivity activity) {
      this.activity = activity;
   }
}
