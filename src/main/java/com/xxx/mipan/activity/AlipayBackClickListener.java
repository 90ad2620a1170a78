/*
 * Back-button handler for AlipayActivity: a click ends the activity with finishAfterTransition, so
 * any exit transition plays first.
 */
package com.xxx.mipan.activity;

import android.view.View;

final class AlipayBackClickListener implements View.OnClickListener {
   final AlipayActivity activity;

   @Override
   public final void onClick(View v) {
      activity.finishAfterTransition();
   }

   AlipayBackClickListener(AlipayActivity activity) {
      this.activity = activity;
   }
}
