/*
 * Closes the album creation screen on click with finishAfterTransition, reversing the enter
 * transition if one ran before the activity ends.
 */
package com.xxx.mipan.activity;

import android.view.View;

final class CreatePhotoAlbumsCloseListener implements View.OnClickListener {
    final CreatePhotoAlbumsActivity activity;

    CreatePhotoAlbumsCloseListener(CreatePhotoAlbumsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finishAfterTransition();
    }
}
