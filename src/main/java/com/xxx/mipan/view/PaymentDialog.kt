/*
 * Bottom dialog that lists payment methods. When attached to a window it shows a loading indicator
 * and fetches pay-type switch info through RetrofitManager. It then removes disabled entries and
 * those excluded through addPayType, fills the adapter and calls show(). A non-zero result code or
 * an error dismisses it. Tapping a row passes its PayTypeSwitchInfo to OnPaymentTypeListener, and
 * detaching clears both the rows and the pending request.
 */
package com.xxx.mipan.view

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.wang.avi.AVLoadingIndicatorView
import com.xxx.mipan.GlideApp
import com.xxx.mipan.R
import com.xxx.mipan.enums.PayTypeEnum
import com.xxx.mipan.utils.AmountUtil
import com.xxx.mipan.utils.SymbolUtil
import com.xxx.networklibrary.RetrofitManager
import com.xxx.networklibrary.response.PayTypeSwitchInfo
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy

class PaymentDialog(private val activity: Activity) :
    BottomDialog(activity), BaseQuickAdapter.OnItemClickListener {

    /**
     * Null until setOnPaymentTypeListener is called; until then taps do nothing.
     */
    private var listener: OnPaymentTypeListener? = null

    /**
     * Holds the pay-type request; it is cleared on detach so a late response no longer reaches the
     * dialog.
     */
    private val disposables = CompositeDisposable()
    private val adapter: PaymentListAdapter =
        PaymentListAdapter(
            activity
        )
    /**
     * PayTypeEnum values to hide. addPayType takes effect only if called before the response is
     * filtered in showPaymentList.
     */
    private val selectedPayTypes: ArrayList<String> = arrayListOf()

    init {
        findViewById<RecyclerView>(R.id.recycler_view)?.setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.recycler_view)?.layoutManager =
            LinearLayoutManager(context.applicationContext)
        findViewById<RecyclerView>(R.id.recycler_view)?.adapter = adapter

        adapter.onItemClickListener = this
        // btn_cancel is looked up without a safe call, so dialog_payment must contain it or this
        // line throws.
        findViewById<AppCompatButton>(R.id.btn_cancel).setOnClickListener(PaymentDialogDismissListener(this))
    }

    fun addPayType(payType: PayTypeEnum) {
        selectedPayTypes.add(payType.value)
    }

    fun setOnPaymentTypeListener(listener: OnPaymentTypeListener) {
        this.listener = listener
    }

    override fun createContentView(context: Context): View {
        // Inflates with the application context and ignores the context parameter.
        return View.inflate(getContext().applicationContext, R.layout.dialog_payment, null)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        findViewById<AVLoadingIndicatorView>(R.id.avi).smoothToShow()
        RetrofitManager.getPayTypeSwitchInfo(context.applicationContext)
            .subscribeBy(onNext = { result ->
                if (result.code != 0) {
                    ToastUtil.showToast(
                        context.applicationContext,
                        activity.getString(R.string.get_pay_type_error)
                    )
                    this@PaymentDialog.dismiss()
                    return@subscribeBy
                }
                result.content?.let {
                    showPaymentList(it)
                }
            }, onError = {
                it.printStackTrace()
                this@PaymentDialog.dismiss()
            }, onComplete = {})
            .addTo(disposables)
    }

    /**
     * Filters the list in place, keeping only entries whose is_switch is exactly "1" and whose
     * pay_type was not added through addPayType. For example, A(is_switch 1), B(0) and C(1) with C
     * excluded leave only A. Removing through the iterator avoids the
     * ConcurrentModificationException a for-each removal would raise.
     */
    private fun showPaymentList(list: ArrayList<PayTypeSwitchInfo>) {
        val iterator = list.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            if (next.is_switch != "1" || selectedPayTypes.contains(next.pay_type)) {
                iterator.remove()
            }
        }

        adapter.setNewData(list)

        show()
        findViewById<AVLoadingIndicatorView>(R.id.avi).smoothToHide()
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // position indexes the filtered list given to the adapter, so the item is the tapped row.
        val item = this@PaymentDialog.adapter.getItem(position) as PayTypeSwitchInfo
        listener?.onPaymentTypeSelected(item)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        adapter.setNewData(null)
        // clear rather than dispose keeps the container usable, so a later attach can add and
        // refetch a new request.
        disposables.clear()
    }

    interface OnPaymentTypeListener {
        fun onPaymentTypeSelected(info: PayTypeSwitchInfo)
    }

    /**
     * Binds one row per PayTypeSwitchInfo: the logo through Glide, the title from payment, and a
     * balance only for the BALANCE type.
     */
    class PaymentListAdapter(private val activity: Activity) :
        BaseQuickAdapter<PayTypeSwitchInfo, BaseViewHolder>(R.layout.item_payment_type, null) {

        override fun convert(helper: BaseViewHolder?, item: PayTypeSwitchInfo?) {
            helper?.getView<ImageView>(R.id.image_view)?.let {
                // RGB_565 halves per-pixel memory against ARGB_8888 for these small logos, and the
                // 200 ms timeout caps how long a slow logo fetch waits.
                GlideApp.with(activity)
                    .asDrawable()
                    .load(item?.logo)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .format(DecodeFormat.PREFER_RGB_565)
                    .timeout(200)
                    .into(it)
            }

            helper?.getView<TextView>(R.id.title)?.text = item?.payment
            helper?.getView<TextView>(R.id.balance_text_view)?.let {
                // The balance row reads as the symbol followed by the formatted amount in
                // parentheses; symbol S and amount A give "(SA)". Other rows hide the view so a
                // recycled row does not keep an old balance.
                if (item?.pay_type == PayTypeEnum.BALANCE.value) {
                    it.text = String.format(
                        "(%s%s)",
                        SymbolUtil.getCurrentSymbolByHtml(activity.applicationContext),
                        AmountUtil.formatAmount2(item?.balance)
                    )
                    it.visibility = View.VISIBLE
                } else {
                    it.visibility = View.GONE
                }
            }
        }
    }
}
