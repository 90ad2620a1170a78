/*
 * Toast.makeText needs a thread with a Looper, so run this on the main thread, for example via
 * runOnUiThread.
 */
package com.xxx.mipan.activity;

import android.widget.Toast;

import com.xxx.mipan.R;

/**
 * Runnable that shows the payment-cancelled message as a short toast, using the application context.
 */
final class PaymentCancelledToast implements Runnable {
    final BasePayActivity host;

    PaymentCancelledToast(BasePayActivity host) {
        this.host = host;
    }

    @Override
    public final void run() {
        Toast.makeText(host.getApplicationContext(), host.getString(R.string.toast_payment_cancelled), Toast.LENGTH_SHORT).show();
    }
}
