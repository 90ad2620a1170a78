/*
 * Keeps the transaction details activity given to its constructor and calls fetchDetails on it for
 * any click; it holds no state of its own, so every click starts another fetch.
 */
package com.xxx.mipan.activity;

import android.view.View;

/**
 * Same action as TransactionDetailsServerErrorRetryListener, installed after a request error.
 */
final class TransactionDetailsRequestErrorRetryListener implements View.OnClickListener {
    final TransactionDetailsActivity activity;

    TransactionDetailsRequestErrorRetryListener(TransactionDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.fetchDetails();
    }
}
