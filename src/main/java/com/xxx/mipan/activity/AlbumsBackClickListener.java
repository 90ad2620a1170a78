/*
 * Back-button handler for AlbumsActivity: a click ends the activity with finishAfterTransition, so
 * any exit transition plays first.
 */
package com.xxx.mipan.activity;

import android.view.View;

final class AlbumsBackClickListener implements View.OnClickListener {
   final AlbumsActivity activity;

   @Override
   public final void onClick(View v) {
      activity.finishAfterTransition();
   }

   AlbumsBackClickListener(AlbumsActivity activity) {
      this.activity = activity;
   }
}
