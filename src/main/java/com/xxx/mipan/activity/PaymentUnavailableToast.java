/*
 * Holds the pay activity only to read the string and context; Toast needs a Looper thread, so post
 * it to the main thread.
 */
package com.xxx.mipan.activity;

import android.widget.Toast;

import com.xxx.mipan.R;

/**
 * Runnable that shows the payment-unavailable message as a short toast.
 */
final class PaymentUnavailableToast implements Runnable {
    final BasePayActivity host;

    PaymentUnavailableToast(BasePayActivity host) {
        this.host = host;
    }

    @Override
    public final void run() {
        Toast.makeText(host.getApplicationContext(), host.getString(R.string.toast_payment_unavailable), Toast.LENGTH_SHORT).show();
    }
}
