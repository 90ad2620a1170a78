/*
 * Back-button handler for PersonalInformationActivity: a click ends the activity with
 * finishAfterTransition, so any exit transition plays first.
 */
package com.xxx.mipan.activity;

import android.view.View;

final class PersonalInformationBackClickListener implements View.OnClickListener {
   final PersonalInformationActivity activity;

   @Override
   public final void onClick(View v) {
      activity.finishAfterTransition();
   }

   PersonalInformationBackClickListener(PersonalInformationActivity activity) {
      this.activity = activity;
   }
}
