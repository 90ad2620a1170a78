/*
 * Forwards every click, whatever view was clicked, to fetchDetails on the activity captured at
 * construction; it keeps no state, so each click starts exactly one fetch.
 */
package com.xxx.mipan.activity;

import android.view.View;

/**
 * Click handler that loads the transaction details again (after a non-zero code).
 */
final class TransactionDetailsServerErrorRetryListener implements View.OnClickListener {
    final TransactionDetailsActivity activity;

    TransactionDetailsServerErrorRetryListener(TransactionDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.fetchDetails();
    }
}
