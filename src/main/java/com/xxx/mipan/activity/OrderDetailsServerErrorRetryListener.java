/*
 * Each click ignores its view and reruns OrderDetailsActivity.loadOrderInfo, matching the
 * request-error retry.
 */
package com.xxx.mipan.activity;

import android.view.View;

/**
 * Click handler that loads the order info again.
 */
final class OrderDetailsServerErrorRetryListener implements View.OnClickListener {
    final OrderDetailsActivity activity;

    OrderDetailsServerErrorRetryListener(OrderDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.loadOrderInfo();
    }
}
