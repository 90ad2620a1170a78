/*
 * Builds the unlock offer entirely in code from an UnlockBuilder: a title chosen by goods type, a
 * formatted price and up to three buttons. The dialog keeps the builder and reads its listener,
 * goods type and id only when a button is tapped. Builder changes made after create() therefore
 * still reach an open dialog. The builder tracks the last dialog it made, so it can close that
 * dialog on the next create() or on destroy.
 */
package com.xxx.mipan.view

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.xxx.mipan.R
import com.xxx.mipan.utils.AmountUtil
import com.xxx.mipan.utils.SymbolUtil

/**
 * Offers a locked album or video: buy this one (only when single purchase is allowed), unlock
 * at the VIP discount (only when there is one) or become VIP. Every choice closes the dialog.
 */
class UnlockDialog private constructor(private val builder: UnlockBuilder) :
    Dialog(builder.activity, R.style.BasicDialogStyle), View.OnClickListener {

    /**
     * Only selects the title string, and it is passed back unchanged through
     * onUnlockGoodsSelected.
     */
    enum class GoodsType { ALBUM, VIDEO, SMALL_VIDEO }

    interface UnlockListener {
        fun onUnlockGoodsSelected(goodsType: GoodsType, id: String?)
        fun onVipUnlockRequested()
        fun onVipPurchaseRequested()
    }

    /**
     * Created once per dialog and compared by reference in onClick to tell which choice was made.
     */
    private val singleBuyButton = Button(context)
    private val vipUnlockButton = Button(context)
    private val buyVipButton = Button(context)

    init {
        val title = context.getString(when (builder.goodsType) {
            GoodsType.ALBUM -> R.string.unlock_album_title
            GoodsType.VIDEO -> R.string.unlock_video_title
            GoodsType.SMALL_VIDEO -> R.string.unlock_small_video_title
        })
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(48, 48, 48, 48)
            addView(TextView(context).apply { text = title; gravity = Gravity.CENTER })
            addView(TextView(context).apply {
                // formatAmount2 turns a null or unparsable price into "0.00" and "9.9" into
                // "9.90". The result follows the prefix from SymbolUtil.
                text = "${SymbolUtil.getCurrentSymbolByHtml(context)}${AmountUtil.formatAmount2(builder.price)}"
                gravity = Gravity.CENTER
            })
        }
        singleBuyButton.setText(R.string.unlock_single_buy)
        singleBuyButton.visibility = if (builder.singleBuy) View.VISIBLE else View.GONE
        vipUnlockButton.setText(R.string.unlock_vip_discount)
        vipUnlockButton.visibility = if (builder.discount) View.VISIBLE else View.GONE
        // The VIP purchase button is always visible.
        buyVipButton.setText(R.string.unlock_buy_vip)
        // The buttons are added in this order, so below the price they stack as single buy, VIP
        // discount, then buy VIP.
        for (button in arrayOf(singleBuyButton, vipUnlockButton, buyVipButton)) {
            button.setOnClickListener(this)
            content.addView(button, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        setContentView(content)
        setCancelable(builder.cancelable)
        setCanceledOnTouchOutside(builder.canceledOnTouchOutside)
    }

    override fun onClick(v: View?) {
        // Dismissing comes first, so the dialog closes even when no listener is set.
        dismiss()
        val listener = builder.listener ?: return
        when (v) {
            singleBuyButton -> listener.onUnlockGoodsSelected(builder.goodsType, builder.id)
            vipUnlockButton -> listener.onVipUnlockRequested()
            buyVipButton -> listener.onVipPurchaseRequested()
        }
    }

    /**
     * Kept by the activity for its whole life; each create() makes a dialog from the values set
     * so far. On the activity's destroy the listener is dropped and an open dialog closed.
     */
    class UnlockBuilder(internal val activity: Activity) : LifecycleObserver {
        /**
         * These are the values create() uses for any setter that was not called: album goods, no
         * single buy, no discount, cancelable by back but not by an outside touch.
         */
        internal var goodsType = GoodsType.ALBUM
        internal var id: String? = null
        internal var price: String? = null
        internal var singleBuy = false
        internal var discount = false
        internal var cancelable = true
        internal var canceledOnTouchOutside = false
        internal var listener: UnlockListener? = null
        /**
         * The last dialog made, kept only so that create() and onFatherDestroy can dismiss it.
         */
        private var dialog: UnlockDialog? = null

        fun setCanceledOnTouchOutside(cancel: Boolean) = apply { canceledOnTouchOutside = cancel }

        fun setCancelable(cancelable: Boolean) = apply { this.cancelable = cancelable }

        fun setUnlockListener(listener: UnlockListener) = apply { this.listener = listener }

        fun setGoodsType(goodsType: GoodsType, id: String?) = apply {
            this.goodsType = goodsType
            this.id = id
        }

        fun setPrice(price: String?) = apply { this.price = price }

        fun setSingleBuy(singleBuy: Boolean) = apply { this.singleBuy = singleBuy }

        fun setDiscount(discount: Boolean) = apply { this.discount = discount }

        /**
         * A dialog still open from an earlier call is closed first.
         */
        fun create(): UnlockDialog {
            dialog?.dismiss()
            return UnlockDialog(this).also { dialog = it }
        }

        /**
         * After this runs, an older dialog that is still shown can only dismiss itself, because
         * onClick finds no listener.
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun onFatherDestroy() {
            listener = null
            dialog?.dismiss()
            dialog = null
        }
    }
}
