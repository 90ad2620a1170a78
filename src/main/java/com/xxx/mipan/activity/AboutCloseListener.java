/*
 * Closes the about screen on click through finishAfterTransition, so any enter transition reverses
 * before the activity ends.
 */
package com.xxx.mipan.activity;

import android.view.View;

final class AboutCloseListener implements View.OnClickListener {
    final AboutActivity activity;

    AboutCloseListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finishAfterTransition();
    }
}
