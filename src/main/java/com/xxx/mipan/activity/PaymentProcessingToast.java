/*
 * Like the other payment toasts, it reads a string from the pay activity and must run on a thread
 * with a Looper, normally the main one.
 */
package com.xxx.mipan.activity;

import android.widget.Toast;

import com.xxx.mipan.R;

/**
 * Runnable that shows a short toast from a string resource, using the application context.
 */
final class PaymentProcessingToast implements Runnable {
    final BasePayActivity host;

    PaymentProcessingToast(BasePayActivity host) {
        this.host = host;
    }

    @Override
    public final void run() {
        Toast.makeText(host.getApplicationContext(), host.getString(R.string.toast_payment_processing), Toast.LENGTH_SHORT).show();
    }
}
