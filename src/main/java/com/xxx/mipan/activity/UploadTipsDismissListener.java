/*
 * Second tips-screen click handler; it too ends the screen with a plain finish, with no transition
 * reversed.
 */
package com.xxx.mipan.activity;

import android.view.View;

final class UploadTipsDismissListener implements View.OnClickListener {
    final UploadTipsActivity activity;

    UploadTipsDismissListener(UploadTipsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
