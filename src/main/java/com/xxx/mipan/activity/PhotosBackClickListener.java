/*
 * Back-button handler for PhotosActivity: a click ends the activity with finishAfterTransition, so
 * any exit transition plays first.
 */
package com.xxx.mipan.activity;

import android.view.View;

final class PhotosBackClickListener implements View.OnClickListener {
   final PhotosActivity activity;

   @Override
   public final void onClick(View v) {
      activity.finishAfterTransition();
   }

   PhotosBackClickListener(PhotosActivity activity) {
      this.activity = activity;
   }
}
