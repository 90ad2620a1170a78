/*
 * Closes the order record screen on click through finishAfterTransition, reversing the enter
 * transition if present before the activity ends.
 */
package com.xxx.mipan.activity;

import android.view.View;

final class OrderRecordCloseListener implements View.OnClickListener {
    final MyOrderRecordActivity activity;

    OrderRecordCloseListener(MyOrderRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finishAfterTransition();
    }
}
