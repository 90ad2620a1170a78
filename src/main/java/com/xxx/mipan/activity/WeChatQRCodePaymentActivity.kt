/*
 * Shows a payment page for an order passed in the intent, with the price and currency symbol, a QR
 * code encoding the order's buy_String, and the order number. If the order extra is missing, the
 * screen closes at once. The save button asks for storage permission. When it is granted,
 * onPermissionGranted draws the save scroll view to a bitmap and stores it in the gallery, then
 * shows a dialog whose button goes to PaymentExitClickListener, or shows a toast if saving failed.
 */
package com.xxx.mipan.activity

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.appcompat.app.AlertDialog
import com.google.zxing.client.result.ParsedResultType
import com.jaeger.library.StatusBarUtil
import com.mylhyl.zxing.scanner.encode.QREncode
import com.xxx.mipan.R
import com.xxx.mipan.utils.AmountUtil
import com.xxx.mipan.utils.BitmapUtil
import com.xxx.mipan.utils.SymbolUtil
import com.xxx.mipan.view.ToastUtil
import com.xxx.networklibrary.response.OrderInfo

/**
 * 微信 二维码支付
 */
class WeChatQRCodePaymentActivity : BaseActivity(), View.OnClickListener {

    /**
     * Read from the intent in onCreate; a null value finishes the activity before any binding, so
     * bindOrderInfo runs only with an order.
     */
    private var orderInfo: OrderInfo? = null

    override fun requiresLogin(): Boolean {
        return true
    }

    private var viewCache: HashMap<Int, View?>? = null


    companion object {

        /**
         * onCreate reads the extra with getSerializableExtra, so the OrderInfo must survive
         * serialization under EXTRA_ORDER_INFO.
         */
        fun launch(activity: BaseActivity?, orderInfo: OrderInfo) {
            activity ?: return
            val intent = Intent(activity, WeChatQRCodePaymentActivity::class.java)
            intent.putExtra(EXTRA_ORDER_INFO, orderInfo)
            activity?.startActivity(intent)
        }

        private val storagePermissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)

        const val EXTRA_ORDER_INFO = "EXTRA_ORDER_INFO"
    }

    /**
     * 获取缓存的view对象
     * @param viewId viewId
     * @return view
     */
    fun getCachedView(@IdRes viewId: Int): View? {
        // Same lazy cache as in WalletActivity; a null lookup is retried on the next call.
        if (viewCache == null) viewCache = hashMapOf()
        var view: View? = viewCache!![viewId]
        if (view == null) {
            view = findViewById<View>(viewId)
            viewCache!![viewId] = view
        }
        return view
    }

    /**
     * 绑定数据
     */
    private fun bindOrderInfo() {
        // 绑定金额
        findViewById<TextView>(R.id.order_price).text = String.format("%s %s", SymbolUtil.getCurrentSymbolByHtml(applicationContext), AmountUtil.formatAmount2(orderInfo?.price))

        // 生成二维码
        val encoder = QREncode.Builder(applicationContext)
        // Black modules, TEXT content and zero margin, so the bitmap has no quiet-zone border
        // around the code.
        encoder.setColor(Color.BLACK)
        encoder.setParsedResultType(ParsedResultType.TEXT)
        encoder.setContents(orderInfo?.buy_String)
        encoder.setMargin(0)
        val scanResult = encoder.build()
        val bitmap = scanResult.encodeAsBitmap()
        // The code is placed in the layout so that it is captured later, when the save view is
        // drawn to a bitmap.
        findViewById<ImageView>(R.id.iv_payment_qr_code).setImageBitmap(bitmap)

        // 绑定订单号
        findViewById<TextView>(R.id.tv_order_number).text = String.format("订单：%s", orderInfo?.order_id)
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wechat_qr_code_payment)
        StatusBarUtil.setLightMode(this)

        // The cast is to a nullable type, so a missing extra gives null instead of throwing, and
        // the activity then finishes.
        orderInfo = intent.getSerializableExtra(EXTRA_ORDER_INFO) as OrderInfo?
        if (orderInfo == null) {
            finishAfterTransition()
            return
        }

        // The back button and the save button both go to onClick, which tells them apart by
        // comparing the view.
        findViewById<ImageButton>(R.id.ib_toolbar_left_icon).setOnClickListener(this)

        findViewById<Button>(R.id.btn_save_qr_code).setOnClickListener(this)

        bindOrderInfo()
    }

    override fun onClick(v: View?) {
        // 返回
        if (v == findViewById<ImageButton>(R.id.ib_toolbar_left_icon)) {
            finishAfterTransition()
            return
        }

        // 保存二维码
        if (v == findViewById<Button>(R.id.btn_save_qr_code)) {
            // Request code 1 must match the branch in onPermissionGranted.
            requestPermissions(1, storagePermissions)
            return
        }
    }

    override fun onPermissionGranted(requestCode: Int) {
        super.onPermissionGranted(requestCode)
        when (requestCode) {
            1 -> {

                // Captures the whole ScrollView sl_save_view rather than only the QR image.
                val saveViews = getCachedView(R.id.sl_save_view) as ScrollView

                val bitmap = BitmapUtil.viewToBitmap(saveViews)

                // Counts as success only when the save returns a non-null, non-empty value; a null
                // bitmap skips saving and ends as a failure.
                val images = bitmap?.let { BitmapUtil.saveBitmapToGallery(applicationContext, it) }
                (images != null && images.isNotEmpty()).let {
                    if (it) {
                        AlertDialog.Builder(this)
                                .setTitle("提示")
                                .setMessage("支付二维码已保存到相册，即将跳转至微信扫一扫，点击右上角相册，选择付款二维码，完成扫码支付，即可解锁。")
                                .setPositiveButton("确定", PaymentExitClickListener(this))
                                .create().show()
                        // Returning here skips the failure toast below.
                        return
                    }
                    ToastUtil.showToast(applicationContext, "付款码保存失败")
                }


            }
        }
    }
}
