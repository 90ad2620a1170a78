/*
 * Click handler that opens the avatar dialog of the personal information activity, asking the
 * activity for the dialog afresh on every click.
 */
package com.xxx.mipan.activity;

import android.view.View;

final class PersonalInformationAvatarClickListener implements View.OnClickListener {
   final PersonalInformationActivity activity;

   @Override
   public final void onClick(View v) {
      activity.getAvatarDialog().show();
   }

   PersonalInformationAvatarClickListener(PersonalInformationActivity activity) {
      this.activity = activity;
   }
}
