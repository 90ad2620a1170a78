/*
 * Shows the VIP plans fetched from the server, lets the user pick one and a payment type, and then
 * starts an order through the inherited createOrder. onCreate loads the member list and preselects
 * the first plan. When that request completes, it fetches an exchange rate and fills in each
 * plan's approximate converted price before refreshing the list. The chosen payment type is kept
 * in payTypeSwitch so that isOrderPending can later decide whether an existing order still awaits
 * confirmation.
 */
package com.xxx.mipan.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jaeger.library.StatusBarUtil
import com.xxx.mipan.R
import com.xxx.mipan.adapter.data.VIPAdapter
import com.xxx.mipan.enums.OrderType
import com.xxx.mipan.enums.PayTypeEnum
import com.xxx.mipan.utils.AmountUtil
import com.xxx.mipan.utils.StringUtil
import com.xxx.mipan.view.BasicDialog
import com.xxx.mipan.view.PaymentDialog
import com.xxx.networklibrary.RetrofitManager
import com.xxx.networklibrary.response.PayTypeSwitchInfo
import com.xxx.networklibrary.response.VIPInfo
import io.reactivex.rxkotlin.subscribeBy

class BuyVIPActivity : BasePayActivity(),
        BaseQuickAdapter.OnItemClickListener,
        View.OnClickListener,
        PaymentDialog.OnPaymentTypeListener {
    private lateinit var vipAdapter: VIPAdapter
    /**
     * Stays null until the list arrives with at least one plan or the user taps one; onClick will
     * not open the payment dialog while it is null.
     */
    private var selectedVip: VIPInfo? = null
    private lateinit var paymentDialog: PaymentDialog
    /**
     * Set only in onPaymentTypeSelected and read by isOrderPending.
     */
    private var payTypeSwitch: PayTypeSwitchInfo? = null

    private fun loadMemberList() {
        loadingDialog.show()
        val disposable = RetrofitManager.getMemberList(applicationContext)
                .subscribeBy(
                        onError = {
                            it.printStackTrace()
                            loadingDialog.dismiss()
                        },
                        onComplete = {
                            loadingDialog.dismiss()
                            loadRate()
                        },
                        onNext = {
                            if (it.code == 0) {
                                // A null content leaves the adapter untouched; an empty list is
                                // still set, leaving selectedVip null.
                                it.content?.let { vips ->
                                    if (vips.isNotEmpty()) {
                                        // The first plan is both highlighted and stored as the
                                        // selection, so the default highlight matches what will be
                                        // ordered.
                                        val vip = vips.first()
                                        vip.isChoice = true
                                        selectedVip = vip
                                    }
                                    vipAdapter.setNewData(vips)
                                }
                            }
                        }
                )
        addDisposable(disposable)
    }

    private fun loadRate() {
        // Errors are swallowed, so the list simply shows no converted prices; the refresh happens
        // only on completion.
        val disposable = RetrofitManager.getRate(applicationContext).subscribeBy(onError = {}, onComplete = {
            vipAdapter.notifyDataSetChanged()
        }, onNext = {
            if (it.code == 0) {
                it.content?.let { usdRate ->
                    val rate = usdRate.price
                    if (rate != null) {
                        for (vipInfo in vipAdapter.data) {
                            // For example, a price of 30 at a rate of 0.14 gives 4.2, which
                            // formatAmount2 formats and prefixes with StringUtil.almostEqual() and
                            // the rate's symbol.
                            val convertedAmount = AmountUtil.multiply(vipInfo.price, rate)
                            vipInfo.aboutPrice = String.format("%s %s%s", StringUtil.almostEqual(), usdRate.symbol, AmountUtil.formatAmount2(convertedAmount))
                        }
                    }
                }
            }
        })
        addDisposable(disposable)
    }

    override fun onPaymentTypeSelected(payTypeSwitchInfo: PayTypeSwitchInfo) {
        payTypeSwitch = payTypeSwitchInfo
        paymentDialog.dismiss()
        // The order uses the plan id and the pay_type from the chosen switch entry.
        createOrder(selectedVip?.id, OrderType.VIP, payTypeSwitchInfo.pay_type)
    }

    override fun onClick(view: View?) {
        when (view) {
            // Matches by identity against the same button that onCreate registered.
            findViewById<AppCompatButton>(R.id.btn_payment) -> {
                if (selectedVip == null) {
                    val basicDialog = BasicDialog.BasicDialogBuilder(this).apply {
                        setTitle(getString(R.string.invalid_params))
                    }.build()
                    basicDialog.show()
                    return
                }
                paymentDialog.show()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_buy_vip)
        StatusBarUtil.setLightMode(this)
        findViewById<ImageButton>(R.id.ib_toolbar_left_icon).setOnClickListener(BuyVipCloseListener(this))
        findViewById<AppCompatButton>(R.id.btn_payment).setOnClickListener(this)
        findViewById<RecyclerView>(R.id.recycler_view)?.run {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(applicationContext)
        }

        vipAdapter = VIPAdapter(this)
        findViewById<RecyclerView>(R.id.recycler_view)?.adapter = vipAdapter
        vipAdapter.onItemClickListener = this
        paymentDialog = PaymentDialog(this).apply {
            setOnPaymentTypeListener(this@BuyVIPActivity)
        }
        loadMemberList()
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Every other item is then cleared, so exactly one plan is marked as chosen.
        selectedVip = adapter?.getItem(position) as VIPInfo
        for (i in 0 until adapter.data.size) {
            val vipInfo = adapter.getItem(i) as VIPInfo
            vipInfo.isChoice = position == i
        }
        adapter.notifyDataSetChanged()
    }

    override fun requiresLogin() = true

    /**
     * An order counts as pending only when an order id exists and the last chosen payment type is
     * one of the four listed; any other type, or none, gives false.
     */
    override fun isOrderPending(): Boolean {
        // The local copy lets the nullable inherited property be smart-cast after the check.
        val orderId = orderId
        if (orderId.isNullOrEmpty()) return false

        val payType = payTypeSwitch?.pay_type
        return payType == PayTypeEnum.OTHER.value
                || payType == PayTypeEnum.BALANCE.value
                || payType == PayTypeEnum.WE_CHAT_OTHER.value
                || payType == PayTypeEnum.PAY_PAL.value
    }

    override fun onPaymentSuccess() {
        // A successful payment returns to the main screen's Me tab and closes this one.
        MainActivity.startToMe(this)
        finish()
    }

    companion object Launcher {
        /**
         * Started for a result, so the caller receives the outcome under requestCode.
         */
        fun launch(activity: BaseActivity, requestCode: Int) {
            val intent = Intent(activity, BuyVIPActivity::class.java)
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
