package com.xxx.mipan.activity;

import android.view.View;

/**
 * Click handler that passes the login activity to its static submit method.
 */
final class LoginClickListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        LoginActivity.submit(this.activity);
    }
}
