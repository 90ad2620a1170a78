/*
 * Click handler on the withdrawal screen that fills the amount field with the whole balance.
 */
package com.xxx.mipan.activity;

import android.view.View;

import com.xxx.mipan.R;
import com.xxx.mipan.view.CNYEditText;

final class AmountFillListener implements View.OnClickListener {
    final WithdrawCashActivity activity;

    AmountFillListener(WithdrawCashActivity activity) {
        this.activity = activity;
    }

    /**
     * The text is set first and the cursor then moved past the last character, so the user keeps
     * typing at the end of the filled amount.
     */
    @Override
    public final void onClick(View view) {
        ((CNYEditText) this.activity.findCachedView(R.id.et_price)).setText(this.activity.getBalance());
        ((CNYEditText) this.activity.findCachedView(R.id.et_price)).setSelection(this.activity.getBalance().length());
    }
}
