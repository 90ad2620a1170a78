/*
 * One of two tips-screen click handlers that end it with a plain finish, without reversing any
 * transition.
 */
package com.xxx.mipan.activity;

import android.view.View;

final class UploadTipsCloseListener implements View.OnClickListener {
    final UploadTipsActivity activity;

    UploadTipsCloseListener(UploadTipsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
