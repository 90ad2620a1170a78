/*
 * Shows a bottom sheet with a QR code for a share link, an invitation line containing a nickname,
 * and a code. Its buttons report share or save choices to a ShareQrDialog.ShareListener.
 * ShareDialogBuilder writes the link, nickname and code into the ShareInfo object, and the init
 * block reads them once to fill the views. Any button click calls the matching listener method, if
 * a listener is set, and then dismisses the dialog.
 */
package com.xxx.mipan.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import com.google.zxing.client.result.ParsedResultType
import com.mylhyl.zxing.scanner.encode.QREncode
import com.xxx.mipan.R
import me.grantland.widget.AutofitTextView

/**
 * Dialog content is read from the shared ShareInfo object while the constructor runs, so the
 * builder setters must be called before build(); later changes do not reach a dialog that is
 * already built.
 */
class ShareDialog constructor(context: Context) : BottomDialog(context), View.OnClickListener {

    /**
     * A single object shared by every dialog and builder, so values set for one dialog remain for
     * the next unless a builder setter overwrites them.
     */
    object ShareInfo {
        var url: String? = null
        var nickname: String? = null
        var code: String? = null

    }


    private var qrBitmap: Bitmap? = null
    private var listener: ShareQrDialog.ShareListener? = null

    override fun createContentView(context: Context): View {
        return View.inflate(getContext().applicationContext, R.layout.dialog_share, null)
    }

    val shareView: View get() = findViewById<FrameLayout>(R.id.fl_share_view)

     fun setListener(listener: ShareQrDialog.ShareListener) : ShareDialog {
        this.listener = listener
        return this
    }


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    /**
     * This block sits after the property declarations because Kotlin runs initializers in order;
     * placed earlier, the null initializer of qrBitmap would overwrite the bitmap set here.
     */
    init {
        findViewById<Button>(R.id.btn_share_to_wx_friends).setOnClickListener(this)
        findViewById<Button>(R.id.btn_share_to_wx_discover).setOnClickListener(this)
        findViewById<Button>(R.id.btn_save_to_gallery).setOnClickListener(this)
        findViewById<ImageButton>(R.id.btn_cancel).setOnClickListener(this)



        // generate qr_code
        val qrCodeEncoder = QREncode.Builder(context)
        qrCodeEncoder.setColor(Color.BLACK)
        qrCodeEncoder.setParsedResultType(ParsedResultType.URI)
        // The stored URL is percent-decoded before encoding, so the QR code carries the decoded
        // form of the link.
        qrCodeEncoder.setContents(Uri.decode(ShareInfo.url))
        qrCodeEncoder.setMargin(0)
        val bitmap = qrCodeEncoder.build().encodeAsBitmap()
        // If encoding yields no bitmap, the image view keeps whatever the layout gave it.
        bitmap?.let {
            findViewById<ImageView>(R.id.iv_qr_code).setImageBitmap(bitmap)
        }
        qrBitmap = bitmap
        // set nick name
        val tvNickname = findViewById<AutofitTextView>(R.id.tv_nickname)
        val format = context.getString(R.string.share_invites_you)
        tvNickname.text = String.format(format, ShareInfo.nickname)

        // set code
        val tvCode = findViewById<AutofitTextView>(R.id.tv_code)
        tvCode.text = ShareInfo.code
    }


    override fun onClick(v: View?) {
        // The clicked view is matched against each button, looked up again by id. Every click ends
        // in dismiss, so the dialog closes even when no listener is set.
        when (v) {
            findViewById<Button>(R.id.btn_share_to_wx_friends) -> {
                listener?.onShareWxFriends()
            }
            findViewById<Button>(R.id.btn_share_to_wx_discover) -> {
                listener?.onShareWxDiscover()
            }
            findViewById<Button>(R.id.btn_save_to_gallery) -> {
                listener?.onSaveToGallery()
            }
            findViewById<ImageButton>(R.id.btn_cancel)->{
                dismiss()
            }
        }
        dismiss()
    }

    open class ShareDialogBuilder constructor(private val context: Context) {
        /**
         * Each call makes a new dialog that shows whatever ShareInfo holds at that moment.
         */
        fun build(): ShareDialog {
            return ShareDialog(context)
        }

         fun setUrl(url: String): ShareDialogBuilder {
            ShareInfo.url = url
            return this
        }

         fun setNickname(nickname: String?): ShareDialogBuilder {
             ShareInfo.nickname = nickname
            return this
        }

         fun setCode(code: String): ShareDialogBuilder {
             ShareInfo.code = code
            return this
        }
    }
}
