package com.xxx.mipan.activity;

import android.view.View;

/**
 * Click handler that reloads the order info for the activity held in the holder.
 */
final class OrderDetailsFirstClickListener implements View.OnClickListener {
    final _getOrderInfo$1 holder;

    OrderDetailsFirstClickListener(_getOrderInfo$1 holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        OrderDetailsActivity.reloadOrderInfo(this.holder.activity);
    }
}
