package com.xxx.mipan.activity;

import android.view.View;

/**
 * Click handler that selects tab index 0 on the login screen.
 */
final class LoginTabListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginTabListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.selectTab(0);
    }
}
