/*
 * Shows the album or video a user is about to buy and starts an order with the payment type picked
 * in a dialog. onCreate reads the id and order type from the launching intent, loads the item's
 * details to fill the cover, title, price and a rate-based estimate, then builds a PaymentDialog
 * offering Google Pay. When the dialog reports a choice, the choice is stored and createOrder is
 * called with it, and isOrderPending reads that stored choice together with orderId. After payment
 * succeeds, onPaymentSuccess opens the bought album or plays the video, then closes this page.
 */
package com.xxx.mipan.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.core.app.ActivityOptionsCompat
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.jaeger.library.StatusBarUtil
import com.xxx.mipan.GlideApp
import com.xxx.mipan.R
import com.xxx.mipan.enums.OrderType
import com.xxx.mipan.enums.PayTypeEnum
import com.xxx.mipan.utils.AmountUtil
import com.xxx.mipan.utils.StringUtil
import com.xxx.mipan.utils.SymbolUtil
import com.xxx.mipan.view.PaymentDialog
import com.xxx.mipan.view.ToastUtil
import com.xxx.networklibrary.RetrofitManager
import com.xxx.networklibrary.enums.VideoType
import com.xxx.networklibrary.response.PayTypeSwitchInfo
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.android.synthetic.main.activity_pay.*

/**
 * 支付页面
 */
class PaymentActivity : BasePayActivity(), PaymentDialog.OnPaymentTypeListener {

    companion object {
        /**
         * 启动支付界面
         * @param activity 源 Activity
         * @param view 源 view
         * @param id album_id | video_id
         * @param orderType OrderType.ALBUM | OrderType.VIDEO | OrderType.SMALL_VIDEO
         */
        fun start(activity: BaseActivity?, view: View?, id: String?, orderType: OrderType) {
            // A null activity makes start do nothing, because there is no context to build the
            // intent from.
            activity ?: return
            val intent = Intent(activity, PaymentActivity::class.java)
            intent.putExtra("EXTRA_ID", id)
            // OrderType travels as a Serializable extra, and onCreate reads it back with
            // getSerializableExtra and a cast.
            intent.putExtra("EXTRA_ORDER_TYPE", orderType)
            if (view == null) {
                activity?.startActivity(intent)
            } else {
                // The new page scales up from the tapped view's own bounds, from offset 0,0 to its
                // full width and height.
                val option = ActivityOptionsCompat.makeScaleUpAnimation(view, 0, 0, view.width, view.height)
                activity?.startActivity(intent, option.toBundle())
            }
        }
    }

    /**
     * 支付方式改变事件
     * @param payTypeSwitchInfo 当前支付方式信息
     */
    override fun onPaymentTypeSelected(payTypeSwitchInfo: PayTypeSwitchInfo) {
        // Stored before createOrder runs so that isOrderPending can check the selected pay type
        // afterwards.
        mPayTypeSwitchInfo = payTypeSwitchInfo
        mPaymentDialog.dismiss()
        // mId and mOrderType are set before the dialog exists, so they are ready whenever a type
        // is selected.
        createOrder(mId, mOrderType, payTypeSwitchInfo.pay_type)
    }

    /**
     * 是否需要登录
     */
    override fun requiresLogin() = true

    /**
     * 是否是有效订单
     */
    override fun isOrderPending() =
            orderId.isNullOrEmpty().not() && (mPayTypeSwitchInfo?.pay_type.let { type ->
                type == PayTypeEnum.OTHER.value || type == PayTypeEnum.BALANCE.value || type == PayTypeEnum.WE_CHAT_OTHER.value || type == PayTypeEnum.PAY_PAL.value
            })

    // Assigned only at the end of onCreate. If onCreate closes the page early, this field stays
    // unset.
    lateinit var mPaymentDialog: PaymentDialog
    private lateinit var mId: String
    private lateinit var mOrderType: OrderType
    // Null until the dialog reports a choice. isOrderPending also needs a non-empty orderId and a
    // pay type equal to OTHER, BALANCE, WE_CHAT_OTHER or PAY_PAL.
    private var mPayTypeSwitchInfo:PayTypeSwitchInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_pay)

        StatusBarUtil.setLightMode(this)

        // Both listeners receive this activity, so they can act on the page when the back icon or
        // the pay button is tapped.
        ib_toolbar_left_icon.setOnClickListener(PaymentBackClickListener(this))
        btn_payment.setOnClickListener(PaymentShowDialogClickListener(this))

        val id = intent.getStringExtra("EXTRA_ID")
        // A missing or empty id closes the page before any request is made or the dialog is built.
        if (id.isNullOrEmpty()) {
            Log.e("PaymentActivity", "id 不能为空")
            finishAfterTransition()
            return
        }

        mId = id
        // start always puts this extra, and the cast turns it back into the enum the when below
        // switches on.
        mOrderType = intent.getSerializableExtra("EXTRA_ORDER_TYPE") as OrderType

        // Only these three order types load details. Any other value closes the page before the
        // dialog is built.
        when (mOrderType) {
            OrderType.ALBUM -> loadAlbumInfo()
            OrderType.VIDEO, OrderType.SMALL_VIDEO -> loadVideoInfo()
            else -> {
                Log.e("PaymentActivity", "mOrderType 只能为 OrderType.ALBUM | OrderType.VIDEO | OrderType.SMALL_VIDEO")
                finishAfterTransition()
                return
            }
        }

        // The dialog is built only after the id and type are valid. Google Pay is the only type
        // added to it here.
        mPaymentDialog = PaymentDialog(this)
        mPaymentDialog.run {
            addPayType(PayTypeEnum.GOOGLE_PAY)
            setOnPaymentTypeListener(this@PaymentActivity)
        }
    }

    /**
     * 拉取相簿详细信息
     */
    private fun loadAlbumInfo() {
        // The loading dialog is dismissed either in onError or in onComplete, so it closes however
        // the request ends.
        loadingDialog.show()
        addDisposable(
                RetrofitManager.getAlbumInfo(applicationContext, mId).subscribeBy(
                        onError = {
                            it.printStackTrace()
                            ToastUtil.showToast(applicationContext, getString(R.string.network_error))
                            loadingDialog.dismiss()
                        },
                        onComplete = {
                            loadingDialog.dismiss()
                        },
                        onNext = {
                            if (it.code != 0) {
                                // A non-zero code shows the server's message and leaves the order
                                // views unfilled.
                                ToastUtil.showToast(applicationContext, it.message)
                            } else {
                                it.content?.run {
                                    // Albums pass their nums as the count, which makes the count
                                    // label visible.
                                    bindOrderViews(cover_url, nums, album_title, price)
                                }
                            }
                        }
                )
        )
    }

    /**
     * 拉取视频详细信息
     */
    private fun loadVideoInfo() {
        // The VideoType sent to the server follows mOrderType, so VIDEO and SMALL_VIDEO fetch from
        // the matching kind.
        loadingDialog.show()
        addDisposable(
                RetrofitManager.getVideoInfo(applicationContext, mId, if (mOrderType == OrderType.VIDEO) VideoType.VIDEO else VideoType.SMALL_VIDEO).subscribeBy(
                        onError = {
                            it.printStackTrace()
                            ToastUtil.showToast(applicationContext, getString(R.string.network_error))
                            loadingDialog.dismiss()
                        },
                        onComplete = {
                            loadingDialog.dismiss()
                        },
                        onNext = {
                            if (it.code != 0) {
                                ToastUtil.showToast(applicationContext, it.message)
                            } else {
                                it.content?.run {
                                    // Videos pass a null count, so tv_count keeps the visibility
                                    // set in the layout.
                                    bindOrderViews(thumb, null, title, price)
                                }
                            }
                        }
                )
        )
    }

    // The item price is shown as the price and multiplied by the rate below; only albums pass a
    // count.
    private fun bindOrderViews(cover: String?, count: String?, title: String?, itemPrice: String?) {

        // The cover skips the memory cache and keeps the decoded resource on disk. RGB_565 uses
        // two bytes per pixel instead of the four of ARGB_8888, and a failed load shows the
        // default placeholder.
        GlideApp.with(this)
                .asDrawable()
                .load(cover)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .format(DecodeFormat.PREFER_RGB_565)
                .error(R.drawable.drawable_default_placeholder)
                .centerCrop()
                .into(tv_cover)

        count?.run {
            // The count label is filled and shown only for a non-null count.
            tv_count.text = String.format(getString(R.string.mine_my_order_page_count), this)
            tv_count.visibility = View.VISIBLE
        }

        tv_title.text = title
        // The price is the current currency symbol followed by itemPrice as formatted by
        // formatAmount2.
        tv_price.text = String.format("%s%s", SymbolUtil.getCurrentSymbolByHtml(applicationContext), AmountUtil.formatAmount2(itemPrice))
        // A failed rate request is ignored, so tv_about_price keeps whatever text the layout gives
        // it.
        addDisposable(
                RetrofitManager.getRate(applicationContext).subscribeBy(
                        onError = {
                            //忽略错误
                        },
                        onComplete = {

                        },
                        onNext = {
                            if (it.code == 0) {
                                it.content?.run {
                                    price?.run {
                                        // The estimate is itemPrice multiplied by the rate's price
                                        // and shown after the rate's own symbol. Nothing changes
                                        // unless the rate call returns code 0 with a non-null
                                        // price.
                                        val estimatePrice = AmountUtil.multiply(itemPrice, this)
                                        // The text is a leading space, the almost-equal mark, a
                                        // space, then the rate's symbol joined directly to the
                                        // formatted estimate.
                                        tv_about_price.text = String.format(" %s %s%s", StringUtil.almostEqual(), symbol, AmountUtil.formatAmount2(estimatePrice))
                                    }
                                }
                            }
                        }
                )
        )
    }

    /**
     * 支付完成事件
     */
    override fun onPaymentSuccess() {
        // The next step after payment depends on the same order type that chose how details were
        // loaded.
        when (mOrderType) {
            // Albums are opened straight from mId, with no further request.
            OrderType.ALBUM -> PhotosActivity.startAlbum(this, mId, true, null)
            OrderType.VIDEO, OrderType.SMALL_VIDEO -> {
                // The video is fetched again so the player is started with the content the server
                // returns now.
                loadingDialog.show()
                addDisposable(
                        RetrofitManager.getVideoInfo(applicationContext, mId, if (mOrderType == OrderType.VIDEO) VideoType.VIDEO else VideoType.SMALL_VIDEO).subscribeBy(
                                onError = {
                                    it.printStackTrace()
                                    loadingDialog.dismiss()
                                    finishAfterTransition()
                                },
                                onComplete = {
                                    loadingDialog.dismiss()
                                    finishAfterTransition()
                                },
                                onNext = {
                                    if (it.code != 0) {
                                        // A non-zero code shows the message and opens no player,
                                        // and the page still closes when the stream completes.
                                        ToastUtil.showToast(applicationContext, it.message)
                                    } else {
                                        // The player is started from this activity, before
                                        // onComplete finishes this page.
                                        BaseVideoPlayerActivity.startPlayer(this@PaymentActivity, null, it.content)
                                    }
                                }
                        )
                )
                // The video callbacks finish the page themselves, once the request has answered.
                return
            }
            else -> {}
        }
        // This runs right after the album page is launched.
        finishAfterTransition()
    }
}
