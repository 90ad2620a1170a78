package com.xxx.mipan.activity;

import android.view.View;

/**
 * Same action as the first order listener.
 */
final class OrderDetailsSecondClickListener implements View.OnClickListener {
    final OrderDetailsActivity activity;

    OrderDetailsSecondClickListener(OrderDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.loadOrderInfo();
    }
}
