/*
 * Bottom share sheet configured through its Builder: construction reads the builder's uri,
 * nickname and code once, draws the decoded uri as a QR code, and routes the three share or save
 * buttons to a ShareListener. Every button tap, including cancel, ends by dismissing the sheet,
 * and shareView exposes the share layout to callers.
 */
package com.xxx.mipan.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.google.zxing.client.result.ParsedResultType
import com.mylhyl.zxing.scanner.encode.QREncode
import com.xxx.mipan.R

/**
 * builder is not yet assigned while BottomDialog's constructor calls createContentView, so that
 * override reads only the dialog's context.
 */
class ShareQrDialog(private val builder: Builder) : BottomDialog(builder.context), View.OnClickListener {

    private var qrBitmap: Bitmap? = null

    val shareView: View get() = findViewById<LinearLayout>(R.id.fl_share_view)

    interface ShareListener {

        fun onShareWxFriends()

        fun onShareWxDiscover()

        fun onSaveToGallery()
    }

    init {
        findViewById<Button>(R.id.btn_share_to_wx_friends).setOnClickListener(this)
        findViewById<Button>(R.id.btn_share_to_wx_discover).setOnClickListener(this)
        findViewById<Button>(R.id.btn_save_to_gallery).setOnClickListener(this)
        findViewById<ImageButton>(R.id.btn_cancel).setOnClickListener(this)
        Log.i("ShareQrDialog", "uri = " + Uri.decode(builder.uri))
        // The uri is percent-decoded before being encoded as a URI-type QR code; the image is set
        // only when encodeAsBitmap returns non-null, and qrBitmap keeps that result.
        qrBitmap = QREncode.Builder(context)
                .apply {
                    setColor(Color.BLACK)
                    setParsedResultType(ParsedResultType.URI)
                    setContents(Uri.decode(builder.uri))
                    setMargin(1)
                }
                .build()
                .encodeAsBitmap()?.also {
                    findViewById<ImageView>(R.id.iv_qr_code).setImageBitmap(it)
                }
        findViewById<TextView>(R.id.tv_nickname).text = builder.nickname
        findViewById<TextView>(R.id.tv_code).text = builder.code
    }

    override fun createContentView(context: Context): View =
            View.inflate(this.context.applicationContext, R.layout.dialog_abroad_share, null)

    override fun onClick(v: View?) {
        // A missing listener turns the three share actions into a plain dismiss.
        when(v) {
            findViewById<Button>(R.id.btn_share_to_wx_friends) -> builder.listener?.onShareWxFriends()
            findViewById<Button>(R.id.btn_share_to_wx_discover)-> builder.listener?.onShareWxDiscover()
            findViewById<Button>(R.id.btn_save_to_gallery) -> builder.listener?.onSaveToGallery()
            findViewById<ImageButton>(R.id.btn_cancel) -> dismiss()
        }
        dismiss()
    }

    /**
     * 建造者
     */
    class Builder(val context: Context) {

        /**
         * uri, nickname and code are read only in the dialog's init, so they must be set before
         * build, while listener is read from the builder on each click.
         */
        var uri: String? = null
            private set
        var nickname: String? = null
            private set
        var code: String? = null
            private set
        var listener: ShareListener? = null
            private set

        fun setListener(listener: ShareListener): Builder {
            this.listener = listener
            return this
        }

        fun setCode(code: String?): Builder {
            this.code = code
            return this
        }

        /**
         * Each call creates a new dialog that shares this builder.
         */
        fun build(): ShareQrDialog {
            return ShareQrDialog(this)
        }

        fun setUri(uri: String?): Builder {
            this.uri = uri
            return this
        }

        fun setNickname(nickname: String?): Builder {
            this.nickname = nickname
            return this
        }

    }
}
