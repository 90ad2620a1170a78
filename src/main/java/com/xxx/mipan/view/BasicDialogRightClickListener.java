/*
 * Right-button click handler for BasicDialog. It runs the builder's right callback, if present,
 * passing the dialog and RIGHT_BUTTON.
 */
package com.xxx.mipan.view;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

final class BasicDialogRightClickListener implements View.OnClickListener {

    final BasicDialog dialog;

    BasicDialogRightClickListener(BasicDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        Function2<
                BasicDialog, BasicDialog.ClickButton, Unit
                > rightClickCallback = dialog.getBuilder().getRightListener();
        if (rightClickCallback != null) {
            rightClickCallback.invoke(dialog, BasicDialog.ClickButton.RIGHT_BUTTON);
        }
        // Dismiss follows the callback, and still runs when no callback is configured.
        dialog.dismiss();
    }

}
