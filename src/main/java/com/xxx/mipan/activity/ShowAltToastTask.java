package com.xxx.mipan.activity;

import android.widget.Toast;

import com.xxx.mipan.R;

/**
 * Runnable that shows a short toast with its own string resource on the host.
 */
final class ShowAltToastTask implements Runnable {
    final BasePayActivity host;

    ShowAltToastTask(BasePayActivity host) {
        this.host = host;
    }

    @Override
    public final void run() {
        Toast.makeText(host.getApplicationContext(), host.getString(R.string.toast_payment_unavailable), Toast.LENGTH_SHORT).show();
    }
}
