/*
 * Forwards a cancel of the PriceInputDialog to that dialog's listener field, and does nothing when
 * the field is null.
 */
package com.xxx.mipan.view

import android.content.DialogInterface

/**
 * Back or an outside touch reaches the listener as a cancel, like the cancel button.
 */
internal class PriceInputCancelListener(private val dialog: PriceInputDialog) : DialogInterface.OnCancelListener {
    override fun onCancel(d: DialogInterface?) {
        dialog.listener?.onCancel()
    }
}
