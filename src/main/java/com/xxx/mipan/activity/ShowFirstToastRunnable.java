package com.xxx.mipan.activity;

import android.widget.Toast;

import com.xxx.mipan.R;

final class ShowFirstToastRunnable implements Runnable {
   final BasePayActivity activity;

   @Override
   public final void run() {
      Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.payment_successful), Toast.LENGTH_SHORT).show();
   }

   ShowFirstToastRunnable(BasePayActivity activity) {
      this.activity = activity;
   }
}
