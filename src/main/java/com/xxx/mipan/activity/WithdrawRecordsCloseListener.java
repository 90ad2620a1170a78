/*
 * Closes the withdrawal records screen on click with finishAfterTransition, playing its enter
 * transition backwards if one ran.
 */
package com.xxx.mipan.activity;

import android.view.View;

final class WithdrawRecordsCloseListener implements View.OnClickListener {
    final WithdrawCashRecordsActivity activity;

    WithdrawRecordsCloseListener(WithdrawCashRecordsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finishAfterTransition();
    }
}
