/*
 * Runnable that shows the payment-processing message as a toast when run, using the host's
 * application context and reading the text from the host only at that moment.
 */
package com.xxx.mipan.activity;

import android.widget.Toast;

import com.xxx.mipan.R;

/**
 * Shows the same message resource as PaymentProcessingToast, as a short toast.
 */
final class PurchasePendingToast implements Runnable {
    final BasePayActivity host;

    PurchasePendingToast(BasePayActivity host) {
        this.host = host;
    }

    @Override
    public final void run() {
        Toast.makeText(host.getApplicationContext(), host.getString(R.string.toast_payment_processing), Toast.LENGTH_SHORT).show();
    }
}
