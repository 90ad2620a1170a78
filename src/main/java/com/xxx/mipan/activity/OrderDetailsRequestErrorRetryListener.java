/*
 * Ignores which view was clicked and calls OrderDetailsActivity.loadOrderInfo, so a retry repeats
 * the whole order request.
 */
package com.xxx.mipan.activity;

import android.view.View;

/**
 * Same action as OrderDetailsServerErrorRetryListener, installed after a request error.
 */
final class OrderDetailsRequestErrorRetryListener implements View.OnClickListener {
    final OrderDetailsActivity activity;

    OrderDetailsRequestErrorRetryListener(OrderDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.loadOrderInfo();
    }
}
