/*
 * Ends the VIP purchase screen with a plain finish on click, so no enter transition is played in
 * reverse.
 */
package com.xxx.mipan.activity;

import android.view.View;

final class BuyVipCloseListener implements View.OnClickListener {
    final BuyVIPActivity activity;

    BuyVipCloseListener(BuyVIPActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
