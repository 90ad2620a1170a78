package com.xxx.mipan.activity;

import android.view.View;

import com.xxx.mipan.R;
import com.xxx.mipan.view.CNYEditText;

/**
 * Fills the amount field with the whole balance.
 */
final class AmountFillListener implements View.OnClickListener {
    final _getAmountInfo$1 holder;

    AmountFillListener(_getAmountInfo$1 holder) {
        this.holder = holder;
    }

    /**
     * The cursor goes to the balance's length, which is the end of the text. For example, "12.50"
     * puts it at 5.
     */
    @Override
    public final void onClick(View view) {
        ((CNYEditText) this.holder.activity.getCachedView(R.id.et_price)).setText(WithdrawCashActivity.getBalance(this.holder.activity));
        ((CNYEditText) this.holder.activity.getCachedView(R.id.et_price)).setSelection(WithdrawCashActivity.getBalance(this.holder.activity).length());
    }
}
