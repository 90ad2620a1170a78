package com.xxx.mipan.activity;

import android.view.View;

/**
 * Click handler that reloads the recharge amounts of the activity.
 */
final class AccountRechargeClickListener implements View.OnClickListener {
    final AccountRechargeActivity activity;

    AccountRechargeClickListener(AccountRechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.getRechargeAmountInfo();
    }
}
