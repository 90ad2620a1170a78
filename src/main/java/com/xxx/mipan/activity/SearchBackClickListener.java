/*
 * Back-button handler for SearchActivity: a click ends the activity with finishAfterTransition, so
 * any exit transition plays first.
 */
package com.xxx.mipan.activity;

import android.view.View;

final class SearchBackClickListener implements View.OnClickListener {
   final SearchActivity activity;

   @Override
   public final void onClick(View v) {
      activity.finishAfterTransition();
   }

   SearchBackClickListener(SearchActivity activity) {
      this.activity = activity;
   }
}
