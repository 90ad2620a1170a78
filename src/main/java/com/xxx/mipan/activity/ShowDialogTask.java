/*
 * Runnable that shows the host pay activity's loading dialog every time it runs.
 */
package com.xxx.mipan.activity;

final class ShowDialogTask implements Runnable {
    final BasePayActivity host;

    ShowDialogTask(BasePayActivity host) {
        this.host = host;
    }

    @Override
    public final void run() {
        host.getLoadingDialog().show();
    }
}
