package com.xxx.mipan.activity;

import android.view.View;

/**
 * Same action as the first order listener, but reads the activity from a different holder.
 */
final class OrderDetailsSecondClickListener implements View.OnClickListener {
    final _getOrderInfo$2 holder;

    OrderDetailsSecondClickListener(_getOrderInfo$2 holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        OrderDetailsActivity.reloadOrderInfo(this.holder.activity);
    }
}
