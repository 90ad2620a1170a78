/*
 * Click handler that shows the PaymentActivity payment dialog, fetching it through
 * getMPaymentDialog on every click.
 */
package com.xxx.mipan.activity;

import android.view.View;

final class PaymentShowDialogClickListener implements View.OnClickListener {
   final PaymentActivity activity;

   @Override
   public final void onClick(View v) {
      activity.getMPaymentDialog().show();
   }

   PaymentShowDialogClickListener(PaymentActivity activity) {
      this.activity = activity;
   }
}
