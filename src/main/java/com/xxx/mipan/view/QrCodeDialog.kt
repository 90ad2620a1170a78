/*
 * Abstract centered dialog showing the logged-in user's UID and a QR code of their safety code;
 * subclasses decide what happens when no one is logged in and what to do with the saved image.
 * Login is checked on each show call, so the QR code is rebuilt from current account data every
 * time, and the save row captures the whole content view through SaveBitmapClickListener.
 */
package com.xxx.mipan.view

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import com.google.zxing.client.result.ParsedResultType
import com.mylhyl.zxing.scanner.encode.QREncode
import com.xxx.mipan.R
import com.xxx.networklibrary.utils.AccountManager

import me.grantland.widget.AutofitTextView

abstract class QrCodeDialog(context: Context) : Dialog(context, R.style.BasicDialogStyle) {

    private val accountManager = AccountManager(context)

    init {
        setupViews()
        window?.let {
            val attrs = it.attributes
            attrs.width = WindowManager.LayoutParams.WRAP_CONTENT
            attrs.height = WindowManager.LayoutParams.WRAP_CONTENT
            attrs.gravity = Gravity.CENTER
            it.attributes = attrs
        }
    }

    private fun setupViews() {
        val contentView = View.inflate(context, R.layout.dialog_qr_code, null)
        setContentView(contentView)
        val tip = context.getString(R.string.qr_code_tip)
        findViewById<TextView>(R.id.tv_tip).text = tip
        // The listener receives the whole content view, so the saved image includes the UID, tip
        // and QR code, not just the code.
        findViewById<TextView>(R.id.tv_save).setOnClickListener(SaveBitmapClickListener(this, contentView))
    }

    abstract fun onNotLoggedIn()

    abstract fun onBitmapReady(bitmap: Bitmap)

    override fun show() {

        // When not logged in, super.show is never called, so the dialog stays hidden and only
        // onNotLoggedIn runs.
        if (accountManager.isLogin) {
            findViewById<AutofitTextView>(R.id.tv_uid).text = String.format("UID:%s", accountManager.uid)
            val bitmap = QREncode.Builder(context)
                    .apply {
                        setColor(Color.BLACK)
                        setParsedResultType(ParsedResultType.TEXT)
                        setContents(accountManager.getSafetyCode())
                        setMargin(0)
                    }
                    .build()
                    .encodeAsBitmap()
            findViewById<ImageView>(R.id.iv_qr_code).setImageBitmap(bitmap)
            super.show()
        } else {
            onNotLoggedIn()
        }
    }
}
