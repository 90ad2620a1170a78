/*
 * Closes the wallet screen on click through finishAfterTransition, reversing its enter transition
 * when one ran.
 */
package com.xxx.mipan.activity;

import android.view.View;

final class WalletCloseListener implements View.OnClickListener {
    final WalletActivity activity;

    WalletCloseListener(WalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finishAfterTransition();
    }
}
