/*
 * Reads a QR code, either from the camera preview or from an image picked in the gallery, and
 * returns its text to the caller. onCreate first sets RESULT_CANCELED as the default, styles the
 * scanner and registers this activity as the completion listener. A gallery pick goes through
 * permission code 2 and request 12, then QRDecode.decodeQR with this activity as the listener, so
 * both paths end in onScannerCompletion. Non-empty text finishes with RESULT_OK and the text under
 * "result"; empty text shows an error dialog first.
 */
package com.xxx.mipan.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import com.google.zxing.Result
import com.google.zxing.client.result.ParsedResult
import com.jaeger.library.StatusBarUtil
import com.mylhyl.zxing.scanner.OnScannerCompletionListener
import com.mylhyl.zxing.scanner.ScannerOptions
import com.mylhyl.zxing.scanner.ScannerView
import com.mylhyl.zxing.scanner.decode.QRDecode
import com.xxx.mipan.R
import com.xxx.mipan.view.BasicDialog
import com.orhanobut.logger.Logger

class ScanActivity : BaseActivity(), OnScannerCompletionListener {

    override fun requiresLogin(): Boolean {
        return false
    }

    /**
     * Permission code 2 opens the system image picker, and the chosen image comes back to
     * onActivityResult under request 12.
     */
    override fun onPermissionGranted(code: Int) {
        super.onPermissionGranted(code)
        when (code) {
            2 -> {
                // 打开相册
                startActivityForResult(Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 12)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results are ignored; only RESULT_OK for request 12 with a data Uri is decoded.
        if (resultCode != Activity.RESULT_CANCELED) {
            when (resultCode) {
                Activity.RESULT_OK -> {
                    when (requestCode) {
                        12 -> { // 打开相册
                            data?.let {
                                it.data?.let {
                                    val proj = arrayOf(MediaStore.Images.Media.DATA)
                                    // The `!!` throws if the resolver returns no cursor. The file
                                    // path comes from the DATA column of the first row; no row or
                                    // no such column gives a null path, which decodes to no QR code.
                                    val cursor = contentResolver.query(it, proj, null, null, null)!!
                                    val column = cursor.getColumnIndex(proj[0])
                                    val path = if (cursor.moveToFirst() && column >= 0) cursor.getString(column) else null
                                    // The cursor is closed before decoding, since only the path
                                    // string is needed.
                                    cursor.close()
                                    QRDecode.decodeQR(
                                            path,
                                            this@ScanActivity
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onScannerCompletion(result: Result?, parsedResult: ParsedResult?, barcode: Bitmap?) {
        val resultIntent = Intent()
        val bundle = Bundle()
        val qrCode = result?.text
        Logger.d("qrCode = $qrCode")
        // If the text is null or empty, the dialog's left button still finishes with RESULT_OK but
        // puts no "result" extra, so callers must handle its absence.
        if (qrCode == null || qrCode.isEmpty()) {
            // scan nothing
            BasicDialog.BasicDialogBuilder(this).apply {
                setTitle(getString(R.string.title_qr_code_error))
                setLeftButton { _, _ ->
                    resultIntent.putExtras(bundle)
                    setResult(Activity.RESULT_OK, resultIntent)
                    finish()
                }
            }.build().show()
        } else {
            // Callers read the decoded text from the "result" extra.
            resultIntent.putExtra("result", qrCode)
            resultIntent.putExtras(bundle)
            setResult(Activity.RESULT_OK, resultIntent)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scan_qr_code)
        StatusBarUtil.setDarkMode(this)
        // Set before any scan, so leaving through back or the close button returns
        // RESULT_CANCELED.
        setResult(Activity.RESULT_CANCELED, Intent())

        findViewById<ImageButton>(R.id.ib_toolbar_left_icon).setOnClickListener(ScanCloseClickListener(this))
        findViewById<TextView>(R.id.tv_toolbar_right_text).setOnClickListener(ScanFromGalleryClickListener(this))
        findViewById<View>(R.id.view_toolbar_underline).run {
            visibility = View.GONE
        }

        val options = ScannerOptions.Builder().apply {
            setFrameStrokeColor(Color.WHITE)
            setFrameCornerColor(Color.WHITE)
            setLaserLineColor(Color.WHITE)
            setLaserLineHeight(5)
            setTipText(getString(R.string.title_scan_qr_code))
            setTipTextColor(Color.WHITE)
        }.build()
        findViewById<ScannerView>(R.id.scanner_view).setScannerOptions(options)
        findViewById<ScannerView>(R.id.scanner_view).setOnScannerCompletionListener(this)
    }

    /**
     * The scanner's camera preview is paused before the activity pauses and resumed in onResume
     * before super.onResume.
     */
    override fun onPause() {
        findViewById<ScannerView>(R.id.scanner_view).onPause()
        super.onPause()
    }

    override fun onResume() {
        findViewById<ScannerView>(R.id.scanner_view).onResume()
        super.onResume()
    }

    companion object {
        /**
         * The caller receives the scan through onActivityResult under its own requestCode.
         */
        fun startForResult(activity: BaseActivity, requestCode: Int) {
            activity.startActivityForResult(Intent(activity, ScanActivity::class.java), requestCode)
        }
    }

}
