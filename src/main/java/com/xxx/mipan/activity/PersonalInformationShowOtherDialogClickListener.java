package com.xxx.mipan.activity;

import android.view.View;

final class PersonalInformationShowOtherDialogClickListener implements View.OnClickListener {
   final PersonalInformationActivity activity;

   @Override
   public final void onClick(View v) {
      activity.getOtherDialog().show();
   }

   PersonalInformationShowOtherDialogClickListener(PersonalInformationActivity activity) {
      this.activity = activity;
   }
}
