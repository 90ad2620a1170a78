package com.xxx.mipan.activity;

import android.view.View;

/**
 * Opens AlipayActivity from the withdrawal screen through its companion launch method.
 */
final class AlipayOpenListener implements View.OnClickListener {
    final WithdrawCashActivity activity;

    AlipayOpenListener(WithdrawCashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AlipayActivity.Companion.launch(this.activity);
    }
}
