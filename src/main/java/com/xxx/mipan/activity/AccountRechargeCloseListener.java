/*
 * Closes the recharge screen on click through finishAfterTransition, which plays the enter
 * transition backwards if one ran and otherwise just finishes.
 */
package com.xxx.mipan.activity;

import android.view.View;

final class AccountRechargeCloseListener implements View.OnClickListener {
    final AccountRechargeActivity activity;

    AccountRechargeCloseListener(AccountRechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finishAfterTransition();
    }
}
