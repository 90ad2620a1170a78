/*
 * Shows the user's share page: it fills placeholder values, then loads share info from
 * RetrofitManager and fills the amount, share count, document text, QR image and two tappable
 * links from the response. The same response builds a poster dialog and a QR dialog. The toolbar
 * button, and each share or save callback, picks the poster dialog when ChannelProvider reports WX
 * installed and the QR dialog otherwise. The chosen dialog's shareView is rendered to a bitmap and
 * either passed to WXUtil or saved to the gallery after storage permission is granted with request
 * code 1. Both dialogs stay null until a response with content arrives. The bitmaps kept in fields
 * are recycled in onDestroy.
 */
package com.xxx.mipan.activity

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.View

import androidx.core.app.ActivityOptionsCompat

import com.google.zxing.client.result.ParsedResultType
import com.jaeger.library.StatusBarUtil
import com.mylhyl.zxing.scanner.encode.QREncode
import com.xxx.common.utils.ChannelProvider
import com.xxx.mipan.R
import com.xxx.mipan.utils.AmountUtil
import com.xxx.mipan.utils.BitmapUtil
import com.xxx.mipan.utils.SymbolUtil
import com.xxx.mipan.utils.WXUtil
import com.xxx.mipan.view.BasicDialog
import com.xxx.mipan.view.ShareDialog
import com.xxx.mipan.view.ShareQrDialog
import com.xxx.mipan.view.ToastUtil
import com.xxx.networklibrary.RetrofitManager
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.android.synthetic.main.activity_share.*

class ShareActivity : BaseMipanActivity(), View.OnClickListener, ShareQrDialog.ShareListener {

    // Starts this screen; a null activity does nothing, and a non-null sharedElement makes the
    // screen scale up from that view's bounds.
    companion object Launcher {

        /**
         * Requested by onSaveToGallery with request code 1; the grant arrives in
         * onPermissionGranted.
         */
        private val STORAGE_PERMISSIONS = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)

        fun launch(activity: BaseMipanActivity?, sharedElement: View?) {
            activity ?: return
            val intent = Intent(activity, ShareActivity::class.java)
            if (sharedElement == null) {
                activity?.startActivity(intent)
            } else {
                // The offsets 0, 0 are relative to sharedElement, so the animation starts from the
                // view's full area.
                val options = ActivityOptionsCompat.makeScaleUpAnimation(sharedElement,
                    0, 0,
                    sharedElement.width, sharedElement.height)
                activity?.startActivity(intent, options.toBundle())
            }
        }
    }

    // Built only in fetchShareInfo's onNext, so the toolbar button and share callbacks do nothing
    // before a response with content arrives.
    private var posterDialog: ShareDialog? = null
    private var qrDialog: ShareQrDialog? = null
    // The last bitmap rendered for sharing or saving; each render replaces the reference, and
    // onDestroy recycles the one still held.
    private var shareBitmap: Bitmap? = null
    // The encoded QR image shown in iv_qr_code, recycled in onDestroy.
    private var qrBitmap: Bitmap? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_share)
        StatusBarUtil.setLightMode(this)
        ib_toolbar_left_icon.setOnClickListener(this)
        ib_toolbar_right_icon.setOnClickListener(this)
        // Placeholder zero values stay visible until the response supplies price and count.
        tv_amount.text = AmountUtil.formatAmount2("0")
        tv_share_count.text = String.format(getString(R.string.mine_share_page_share_count), 0)
        // Appends the current currency symbol in parentheses, giving text of the form
        // "tip(symbol)".
        tv_tip.text =
            String.format("%s(%s)", getString(R.string.share_tip), SymbolUtil.getCurrentSymbol(applicationContext))
        fetchShareInfo()
    }

    private fun setServiceLink(text: String) {
        val message = getString(R.string.share_service_tip)
        val clickText = getString(R.string.share_service_tip_2)
        // The share_service_tip string must contain share_service_tip_2; otherwise indexOf returns
        // -1 and setSpan throws on the negative start.
        val clickTextStartIndex = message.indexOf(clickText)
        val clickTextLength = clickText.length
        val spannableString = SpannableString(message)
        // The copy span receives the download link, while the visible text stays the fixed
        // message.
        spannableString.setSpan(
            CopyServiceLinkSpan(this, text),
            clickTextStartIndex, clickTextStartIndex + clickTextLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            ForegroundColorSpan(Color.parseColor("#5300FF")),
            clickTextStartIndex, clickTextStartIndex + clickTextLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        tv_tip2.text = spannableString
        // LinkMovementMethod is what delivers taps to clickable spans; without it the colored text
        // would not react.
        tv_tip2.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun setInviteCodeLink(text: String) {
        val message = getString(R.string.mine_share_page_my_invite_code)
        val fullText = String.format(message, text)
        // indexOf takes the first match. For example, the code "AB12" in "Code: AB12" spans 6 to
        // 10, but a code that also appears earlier in the fixed text would be highlighted there.
        val clickTextStartIndex = fullText.indexOf(text)
        val clickTextLength = text.length
        val spannableString = SpannableString(fullText)
        spannableString.setSpan(
            CopyInviteCodeSpan(this, text), clickTextStartIndex, clickTextStartIndex + clickTextLength,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            ForegroundColorSpan(Color.parseColor("#5300FF")),
            clickTextStartIndex, clickTextStartIndex + clickTextLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        tv_tip3.text = spannableString
        tv_tip3.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun showQrCode(text: String) {
        val encoder = QREncode.Builder(this)
        encoder.setColor(Color.BLACK)
        encoder.setParsedResultType(ParsedResultType.URI)
        // The link is percent-decoded before encoding, so "%20" is encoded as a space.
        encoder.setContents(Uri.decode(text))
        // Margin 0 leaves no blank border around the code in the bitmap.
        encoder.setMargin(0)
        qrBitmap = encoder.build().encodeAsBitmap()
        if (qrBitmap != null) {
            iv_qr_code.setImageBitmap(qrBitmap)
        }
    }

    // 获取数据
    private fun fetchShareInfo() {
        // Dismissed in both onError and onComplete, so a retry from the error dialog shows it
        // again.
        loadingDialog.show()
        val shareInfoSource = RetrofitManager.getShareInfo(applicationContext)
        addDisposable(
            shareInfoSource.subscribeBy(onError = { throwable ->
                throwable.printStackTrace()
                loadingDialog.dismiss()
                val builder = BasicDialog.BasicDialogBuilder(this)
                builder.setTitle(getString(R.string.fetch_share_info_error))
                builder.setLeftButton { _, _ -> finish() }
                builder.setRightButton { _, _ -> fetchShareInfo() }
                builder.build().show()
            }, onComplete = {
                loadingDialog.dismiss()
            }, onNext = { response ->
                val share = response.content
                if (share != null) {
                    // Each response field is optional; a missing download or code leaves the
                    // matching views and poster fields unset.
                    val posterBuilder = ShareDialog.ShareDialogBuilder(this)
                    posterBuilder.setNickname(accountManager?.nickname)
                    share.download?.let { url ->
                        showQrCode(url)
                        setServiceLink(url)
                        posterBuilder.setUrl(url)
                    }
                    share.code?.let { code ->
                        setInviteCodeLink(code)
                        posterBuilder.setCode(code)
                    }
                    share.price?.let { price ->
                        tv_amount.text = AmountUtil.formatAmount2(price)
                    }
                    share.count?.let { count ->
                        tv_share_count.text = String.format(getString(R.string.mine_share_page_share_count), count)
                    }
                    share.document?.let { document ->
                        tv_document.text = document
                    }
                    // A null response content skips this whole block, so both dialogs stay null.
                    posterDialog = posterBuilder.build()

                    val qrBuilder = ShareQrDialog.Builder(this)
                    // The QR dialog's share and save buttons call back into onShareWxFriends,
                    // onShareWxDiscover and onSaveToGallery.
                    qrBuilder.setListener(this)
                    qrBuilder.setNickname(accountManager?.nickname)
                    share.download?.let { url ->
                        showQrCode(url)
                        setServiceLink(url)
                        qrBuilder.setUri(url)
                    }
                    share.code?.let { code ->
                        setInviteCodeLink(code)
                        qrBuilder.setCode(code)
                    }
                    share.price?.let {
                        tv_amount.text = AmountUtil.formatAmount2(it)
                    }
                    share.count?.let {
                        tv_share_count.text = String.format(getString(R.string.mine_share_page_share_count), it)
                    }
                    share.document?.let {
                        tv_document.text = it
                    }
                    qrDialog = qrBuilder.build()
                }
            })
        )
    }

    override fun onPermissionGranted(requestCode: Int) {
        super.onPermissionGranted(requestCode)
        // Code 1 matches onSaveToGallery; the view is chosen the same way as on the toolbar
        // button, so the saved image matches the dialog shown.
        if (requestCode == 1) {
            val view: View? = if (ChannelProvider.isWxInstalled(applicationContext)) {
                posterDialog?.shareView
            } else {
                qrDialog?.shareView
            }
            view?.let {
                val bitmap = BitmapUtil.viewToBitmap(it)
                bitmap?.let { b ->
                    if (BitmapUtil.saveBitmapToGallery(applicationContext, b) != null) {
                        ToastUtil.showToast(applicationContext, getString(R.string.save_share_bitmap))
                    }
                }
                // Stored even when rendering returned null, which clears the earlier reference
                // without recycling it.
                shareBitmap = bitmap
            }

        }
    }

    override fun onShareWxFriends() {
        val view: View? = if (ChannelProvider.isWxInstalled(applicationContext)) {
            posterDialog?.shareView
        } else {
            qrDialog?.shareView
        }
        // Renders the dialog's share view as it currently looks, so a dialog that was never built
        // yields no share.
        view?.let {
            val bitmap = BitmapUtil.viewToBitmap(it)
            bitmap?.let { b ->
                WXUtil(applicationContext).shareToFriends(b)
            }
            shareBitmap = bitmap
        }
    }

    override fun onShareWxDiscover() {
        val view: View? = if (ChannelProvider.isWxInstalled(applicationContext)) {
            posterDialog?.shareView
        } else {
            qrDialog?.shareView
        }
        view?.let {
            val bitmap = BitmapUtil.viewToBitmap(it)
            bitmap?.let { b ->
                WXUtil(applicationContext).shareToDiscover(b)
            }
            shareBitmap = bitmap
        }
    }

    override fun onSaveToGallery() {
        // Saving continues in onPermissionGranted once the permission is granted.
        requestPermissions(1, STORAGE_PERMISSIONS)
    }

    override fun onClick(v: View?) {
        when (v) {
            // Reverses the scale-up animation used by launch when one was given.
            ib_toolbar_left_icon -> finishAfterTransition()
            ib_toolbar_right_icon -> {
                val dialog = if (ChannelProvider.isWxInstalled(applicationContext)) {
                    // The listener is attached to the poster dialog on each show; the QR dialog
                    // received its listener when built.
                    posterDialog?.apply { setListener(this@ShareActivity) }
                } else {
                    qrDialog
                }
                dialog?.show()
            }
        }
    }

    override fun onDestroy() {
        // Recycled before super.onDestroy; any later use of these bitmaps would fail.
        qrBitmap?.recycle()
        shareBitmap?.recycle()
        super.onDestroy()
    }

    override fun requiresLogin(): Boolean {
        return true
    }
}
