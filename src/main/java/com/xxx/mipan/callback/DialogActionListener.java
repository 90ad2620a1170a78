/*
 * Callback pair for a dialog's confirm and dismiss actions.
 */
package com.xxx.mipan.callback;

public interface DialogActionListener {

    /**
     * 确定
     */
    void onConfirm();

    /**
     * 撤销
     */
    void onDismiss();

}
