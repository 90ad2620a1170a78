/*
 * Ends the login screen with a plain finish on click, so no exit transition runs in reverse.
 */
package com.xxx.mipan.activity;

import android.view.View;

final class LoginCloseListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginCloseListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
