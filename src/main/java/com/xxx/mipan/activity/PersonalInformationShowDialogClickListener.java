package com.xxx.mipan.activity;

import android.view.View;

final class PersonalInformationShowDialogClickListener implements View.OnClickListener {
   final PersonalInformationActivity activity;

   @Override
   public final void onClick(View v) {
      activity.getDialog().show();
   }

   PersonalInformationShowDialogClickListener(PersonalInformationActivity activity) {
      this.activity = activity;
   }
}
