/*
 * Click handler that reloads the photos through the activity's getPhotos; it never reads the
 * clicked view, so any view it is attached to retries.
 */
package com.xxx.mipan.activity;

import android.view.View;

final class PhotosServerErrorRetryListener implements View.OnClickListener {
   final PhotosActivity activity;

   @Override
   public final void onClick(View v) {
      activity.getPhotos();
   }

   PhotosServerErrorRetryListener(PhotosActivity activity) {
      this.activity = activity;
   }
}
