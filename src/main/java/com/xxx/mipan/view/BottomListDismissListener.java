/*
 * Click handler that dismisses its BottomListDialog and does nothing else on click.
 */
package com.xxx.mipan.view;

import android.view.View;

final class BottomListDismissListener implements View.OnClickListener {

    final BottomListDialog dialog;

    BottomListDismissListener(BottomListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }

}
