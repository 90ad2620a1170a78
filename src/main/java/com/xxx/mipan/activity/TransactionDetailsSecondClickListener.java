package com.xxx.mipan.activity;

import android.view.View;

/**
 * Same action as the first listener: it calls loadDetails for the holder's activity.
 */
final class TransactionDetailsSecondClickListener implements View.OnClickListener {
    final _getTransactionDetailsInfo$2 holder;

    TransactionDetailsSecondClickListener(_getTransactionDetailsInfo$2 holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        TransactionDetailsActivity.loadDetails(this.holder.activity);
    }
}
