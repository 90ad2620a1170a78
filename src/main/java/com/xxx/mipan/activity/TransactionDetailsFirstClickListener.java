package com.xxx.mipan.activity;

import android.view.View;

/**
 * Click handler that calls loadDetails again for the activity held in the holder.
 */
final class TransactionDetailsFirstClickListener implements View.OnClickListener {
    final _getTransactionDetailsInfo$1 holder;

    TransactionDetailsFirstClickListener(_getTransactionDetailsInfo$1 holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        TransactionDetailsActivity.loadDetails(this.holder.activity);
    }
}
