/*
 * Passes a click on the withdrawal screen straight to submitWithdraw; the handler itself checks
 * nothing about the entered amount.
 */
package com.xxx.mipan.activity;

import android.view.View;

/**
 * Click handler that submits the withdrawal activity's amount.
 */
final class WithdrawSubmitListener implements View.OnClickListener {
    final WithdrawCashActivity activity;

    WithdrawSubmitListener(WithdrawCashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.submitWithdraw();
    }
}
