package com.xxx.mipan.activity;

import android.view.View;

/**
 * Closes the transaction details screen, playing any exit transition first.
 */
final class TransactionDetailsCloseListener implements View.OnClickListener {
    final TransactionDetailsActivity activity;

    TransactionDetailsCloseListener(TransactionDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finishAfterTransition();
    }
}
