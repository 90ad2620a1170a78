/*
 * Forwards a click to LoginActivity.register, ignoring which view was clicked, so one instance can
 * serve any view on that screen.
 */
package com.xxx.mipan.activity;

import android.view.View;

/**
 * Click handler that creates a new account on the login screen.
 */
final class CreateAccountClickListener implements View.OnClickListener {
    final LoginActivity activity;

    CreateAccountClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.register();
    }
}
