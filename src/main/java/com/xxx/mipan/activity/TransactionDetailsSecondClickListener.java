package com.xxx.mipan.activity;

import android.view.View;

/**
 * Same action as the first listener, installed after a request error.
 */
final class TransactionDetailsSecondClickListener implements View.OnClickListener {
    final TransactionDetailsActivity activity;

    TransactionDetailsSecondClickListener(TransactionDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.fetchDetails();
    }
}
