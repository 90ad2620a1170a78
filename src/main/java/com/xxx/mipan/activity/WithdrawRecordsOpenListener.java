/*
 * Opens the withdrawal records screen from the withdrawal screen through
 * WithdrawCashRecordsActivity's companion launch, passing the withdrawal activity as context.
 */
package com.xxx.mipan.activity;

import android.view.View;

final class WithdrawRecordsOpenListener implements View.OnClickListener {
    final WithdrawCashActivity activity;

    WithdrawRecordsOpenListener(WithdrawCashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        WithdrawCashRecordsActivity.Companion.launch(this.activity);
    }
}
