/*
 * Closes the original photo screen on click with finishAfterTransition, reversing its enter
 * transition when one ran before finishing.
 */
package com.xxx.mipan.activity;

import android.view.View;

final class OriginalPhotoCloseListener implements View.OnClickListener {
    final OriginalPhotoActivity activity;

    OriginalPhotoCloseListener(OriginalPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finishAfterTransition();
    }
}
