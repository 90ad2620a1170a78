/*
 * On each click, renders the captured view into a new bitmap via BitmapUtil and hands it to the
 * dialog's onBitmapReady.
 */
package com.xxx.mipan.view

import android.graphics.Bitmap
import android.view.View

import com.xxx.mipan.utils.BitmapUtil

internal class SaveBitmapClickListener(
        private val dialog: QrCodeDialog,
        private val view: View): View.OnClickListener {

    override fun onClick(v: View?) {
        val imageBitmap: Bitmap = BitmapUtil.viewToBitmap(view)
        dialog.onBitmapReady(imageBitmap)
    }
}
