/*
 * Shows the payment_failed string as a short toast through the application context; it must run on
 * a Looper thread such as the main one.
 */
package com.xxx.mipan.activity;

import android.widget.Toast;

import com.xxx.mipan.R;

final class PaymentFailedToast implements Runnable {
   final BasePayActivity activity;

   @Override
   public final void run() {
      Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.payment_failed), Toast.LENGTH_SHORT).show();
   }

   PaymentFailedToast(BasePayActivity activity) {
      this.activity = activity;
   }
}
