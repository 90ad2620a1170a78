package com.xxx.mipan.activity;

import android.view.View;

/**
 * Click handler that passes the withdrawal activity to submitWithdrawFromClick to submit.
 */
final class WithdrawSubmitListener implements View.OnClickListener {
    final WithdrawCashActivity activity;

    WithdrawSubmitListener(WithdrawCashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        WithdrawCashActivity.submitWithdrawFromClick(this.activity);
    }
}
