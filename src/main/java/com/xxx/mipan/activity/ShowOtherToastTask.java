package com.xxx.mipan.activity;

import android.widget.Toast;

/**
 * Runnable that shows a short toast from another string resource, using the application context.
 */
final class ShowOtherToastTask implements Runnable {
    final BasePayActivity host;

    ShowOtherToastTask(BasePayActivity host) {
        this.host = host;
    }

    @Override
    public final void run() {
        Toast.makeText(host.getApplicationContext(), host.getString(2131689888), Toast.LENGTH_SHORT).show();
    }
}
