/*
 * Shows the payment_successful string as a short toast through the application context; it must
 * run on a Looper thread such as the main one.
 */
package com.xxx.mipan.activity;

import android.widget.Toast;

import com.xxx.mipan.R;

final class PaymentSuccessfulToast implements Runnable {
   final BasePayActivity activity;

   @Override
   public final void run() {
      Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.payment_successful), Toast.LENGTH_SHORT).show();
   }

   PaymentSuccessfulToast(BasePayActivity activity) {
      this.activity = activity;
   }
}
