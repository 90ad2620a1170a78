/*
 * Left-button click handler for BasicDialog. It runs the builder's left callback, if set, with the
 * dialog and LEFT_BUTTON.
 */
package com.xxx.mipan.view;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

final class BasicDialogLeftClickListener implements View.OnClickListener  {

    final BasicDialog dialog;

    BasicDialogLeftClickListener(BasicDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        Function2<BasicDialog,
                BasicDialog.ClickButton, Unit> leftClickCallback = dialog.getBuilder().getLeftListener();
        if (leftClickCallback != null) {
            leftClickCallback.invoke(dialog, BasicDialog.ClickButton.LEFT_BUTTON);
        }
        // Dismiss runs after the callback returns, and also when no callback is set.
        dialog.dismiss();
    }

}
