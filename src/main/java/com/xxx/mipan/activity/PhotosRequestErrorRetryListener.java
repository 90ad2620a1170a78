/*
 * Click handler that retries loading photos by calling the activity's getPhotos again;
 * PhotosServerErrorRetryListener runs the same call.
 */
package com.xxx.mipan.activity;

import android.view.View;

final class PhotosRequestErrorRetryListener implements View.OnClickListener {
   final PhotosActivity activity;

   @Override
   public final void onClick(View v) {
      activity.getPhotos();
   }

   PhotosRequestErrorRetryListener(PhotosActivity activity) {
      this.activity = activity;
   }
}
