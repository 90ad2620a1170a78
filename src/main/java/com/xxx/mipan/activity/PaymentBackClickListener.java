/*
 * Back-button handler for PaymentActivity: a click ends the activity with finishAfterTransition,
 * so any exit transition plays first.
 */
package com.xxx.mipan.activity;

import android.view.View;

final class PaymentBackClickListener implements View.OnClickListener {
   final PaymentActivity activity;

   @Override
   public final void onClick(View v) {
      activity.finishAfterTransition();
   }

   PaymentBackClickListener(PaymentActivity activity) {
      this.activity = activity;
   }
}
