/*
 * Closes the order details screen on click via finishAfterTransition, playing any enter transition
 * backwards, else finishing at once.
 */
package com.xxx.mipan.activity;

import android.view.View;

final class OrderDetailsCloseListener implements View.OnClickListener {
    final OrderDetailsActivity activity;

    OrderDetailsCloseListener(OrderDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finishAfterTransition();
    }
}
