package com.xxx.mipan.activity;

import android.widget.Toast;

/**
 * Shows the same message resource as ShowToastTask, as a short toast.
 */
final class ShowNoticeToastTask implements Runnable {
    final BasePayActivity host;

    ShowNoticeToastTask(BasePayActivity host) {
        this.host = host;
    }

    @Override
    public final void run() {
        Toast.makeText(host.getApplicationContext(), host.getString(2131689884), Toast.LENGTH_SHORT).show();
    }
}
