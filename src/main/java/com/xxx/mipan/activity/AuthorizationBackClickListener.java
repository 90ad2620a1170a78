/*
 * Back-button handler for AuthorizationActivity: a click ends the activity with
 * finishAfterTransition, so any exit transition plays first.
 */
package com.xxx.mipan.activity;

import android.view.View;

final class AuthorizationBackClickListener implements View.OnClickListener {
   final AuthorizationActivity activity;

   @Override
   public final void onClick(View v) {
      activity.finishAfterTransition();
   }

   AuthorizationBackClickListener(AuthorizationActivity activity) {
      this.activity = activity;
   }
}
