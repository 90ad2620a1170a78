/*
 * Closes the withdrawal screen on click via finishAfterTransition, reversing any enter transition
 * before it ends.
 */
package com.xxx.mipan.activity;

import android.view.View;

final class WithdrawCloseListener implements View.OnClickListener {
    final WithdrawCashActivity activity;

    WithdrawCloseListener(WithdrawCashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finishAfterTransition();
    }
}
