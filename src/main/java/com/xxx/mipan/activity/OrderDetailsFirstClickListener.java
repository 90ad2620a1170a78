package com.xxx.mipan.activity;

import android.view.View;

/**
 * Click handler that loads the order info again.
 */
final class OrderDetailsFirstClickListener implements View.OnClickListener {
    final OrderDetailsActivity activity;

    OrderDetailsFirstClickListener(OrderDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.loadOrderInfo();
    }
}
