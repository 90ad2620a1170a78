package com.xxx.mipan.activity;

import android.view.View;

/**
 * Click handler that calls reload on the recharge activity held in the holder.
 */
final class AccountRechargeClickListener implements View.OnClickListener {
    final _getRechargeAmountInfo$3 holder;

    AccountRechargeClickListener(_getRechargeAmountInfo$3 holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        AccountRechargeActivity.reload(this.holder.activity);
    }
}
