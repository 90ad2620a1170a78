/*
 * Keeps the login activity passed in and forwards each click to it, ignoring the clicked view; the
 * code 0 sent here must match the code the login screen handles.
 */
package com.xxx.mipan.activity;

import android.view.View;

/**
 * Click handler that restores an account: it asks for the scan permission under request 0, whose
 * granted path on the login screen opens the scanner.
 */
final class RestoreAccountClickListener implements View.OnClickListener {
    final LoginActivity activity;

    RestoreAccountClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.requestCameraPermission(0);
    }
}
