/*
 * Closes the selling screen on click with finishAfterTransition, which reverses any enter
 * transition before finishing.
 */
package com.xxx.mipan.activity;

import android.view.View;

final class MySellCloseListener implements View.OnClickListener {
    final MySellActivity activity;

    MySellCloseListener(MySellActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finishAfterTransition();
    }
}
