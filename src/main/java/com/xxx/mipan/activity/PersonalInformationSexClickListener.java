/*
 * Click handler that opens the sex dialog of the personal information activity, asking the
 * activity for that dialog again on each click.
 */
package com.xxx.mipan.activity;

import android.view.View;

final class PersonalInformationSexClickListener implements View.OnClickListener {
   final PersonalInformationActivity activity;

   @Override
   public final void onClick(View v) {
      activity.getSexDialog().show();
   }

   PersonalInformationSexClickListener(PersonalInformationActivity activity) {
      this.activity = activity;
   }
}
