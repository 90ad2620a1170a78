/*
 * Click handler that calls updateUserInfo on the AlipayActivity it holds, once for every click.
 */
package com.xxx.mipan.activity;

import android.view.View;

final class AlipayClickListener implements View.OnClickListener {
   final AlipayActivity activity;

   @Override
   public final void onClick(View v) {
      activity.updateUserInfo();
   }

   AlipayClickListener(AlipayActivity activity) {
      this.activity = activity;
   }
}
