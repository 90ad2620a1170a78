/*
 * Click handler that dismisses its PaymentDialog and does nothing else on click.
 */
package com.xxx.mipan.view;

import android.view.View;

final class PaymentDialogDismissListener implements View.OnClickListener {

    final PaymentDialog dialog;

    PaymentDialogDismissListener(PaymentDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }

}
