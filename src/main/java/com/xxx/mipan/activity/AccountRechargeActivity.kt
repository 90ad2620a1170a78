/*
 * Lets a logged-in user choose a recharge amount from a server-supplied grid, pick a payment type
 * in a dialog, and place an order. Loading the amounts feeds each response through BalanceConsumer
 * and RechargeAmountFunction before the grid adapter is rebuilt. Choosing a cell updates the price
 * label and then starts a rate request that appends a converted price. Confirming opens the
 * dialog, and its callback calls the inherited createOrder. A successful payment reloads the
 * amounts.
 */
package com.xxx.mipan.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.jaeger.library.StatusBarUtil
import com.xxx.common.utils.ChannelProvider
import com.xxx.mipan.R
import com.xxx.mipan.adapter.data.RechargeAmountAdapter
import com.xxx.mipan.enums.OrderType
import com.xxx.mipan.enums.PayTypeEnum
import com.xxx.mipan.utils.AmountUtil
import com.xxx.mipan.utils.StringUtil
import com.xxx.mipan.view.PaymentDialog
import com.xxx.mipan.view.ToastUtil
import com.xxx.networklibrary.RetrofitManager
import com.xxx.networklibrary.response.PayTypeSwitchInfo
import com.xxx.networklibrary.response.RechargeAmountListInfo
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy

/**
 * The activity is its own listener for amount selection, the confirm button and the payment-type
 * dialog.
 */
class AccountRechargeActivity : BasePayActivity(), RechargeAmountAdapter.OnCheckedChangedListener,
        View.OnClickListener, PaymentDialog.OnPaymentTypeListener {

    private lateinit var mPaymentDialog: PaymentDialog
    private var adapter: RechargeAmountAdapter? = null
    /**
     * Holds the last amount reported by the adapter; its id becomes the order's product id.
     */
    private var selectedAmount: RechargeAmountListInfo.RechargeAmountInfo? = null
    /**
     * Holds the chosen payment type, which isOrderPending later reads.
     */
    private var payTypeInfo: PayTypeSwitchInfo? = null

    /**
     * Holds only the exchange-rate request; the amount load goes through addDisposable instead.
     */
    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account_recharge)

        StatusBarUtil.setLightMode(this)

        mPaymentDialog = PaymentDialog(this)
        // BALANCE is registered with the dialog as a payment type before any listener is attached.
        mPaymentDialog.addPayType(PayTypeEnum.BALANCE)
        mPaymentDialog.setOnPaymentTypeListener(this)

        findViewById<ImageButton>(R.id.ib_toolbar_left_icon).apply {
            setOnClickListener(AccountRechargeCloseListener(this@AccountRechargeActivity))
        }
        findViewById<AppCompatButton>(R.id.btn_confirm).apply {
            setOnClickListener(this@AccountRechargeActivity)
        }
        findViewById<RecyclerView>(R.id.recycler_view).apply {
            setHasFixedSize(true)
            // Three amount cells per row.
            layoutManager = GridLayoutManager(this@AccountRechargeActivity, 3)
        }

        getRechargeAmountInfo()

        if (ChannelProvider.isAlternateChannel(applicationContext)) {
            findViewById<TextView>(R.id.tv_tip).text = getString(R.string.recharge_tip_alternate)
        } else {
            findViewById<TextView>(R.id.tv_tip).text = String.format(getString(R.string.mine_account_recharge_page_tip), "contact@service.example")
        }
    }

    override fun onDestroy() {
        // Cancels an exchange-rate request still in flight so its callback does not touch views
        // after destroy.
        disposables.clear()
        super.onDestroy()
    }

    override fun requiresLogin(): Boolean {
        return true
    }

    override fun onPaymentSuccess() {
        ToastUtil.showToast(applicationContext, getString(R.string.recharge_successful))
        // Reloading rebuilds the adapter, so the grid shows fresh server data after a recharge.
        getRechargeAmountInfo()
    }

    override fun onPaymentTypeSelected(payTypeSwitchInfo: PayTypeSwitchInfo) {
        payTypeInfo = payTypeSwitchInfo
        mPaymentDialog.dismiss()
        // The dialog is closed before the order is created; the pay_type of the chosen entry is
        // passed as the payment method.
        createOrder(selectedAmount?.id, OrderType.ACCOUNT_RECHARGE, payTypeSwitchInfo.pay_type)
    }

    override fun onCheckedChanged(amount: RechargeAmountListInfo.RechargeAmountInfo?, currency: String?) {
        selectedAmount = amount
        findViewById<TextView>(R.id.tv_chose_price).text = String.format(getString(R.string.recharge_chose_price), amount?.price, currency)

        // Cancels any earlier rate request, so a slow reply for an old selection cannot append its
        // conversion to the new label.
        disposables.clear()
        // Appends the price converted with the current exchange rate
        RetrofitManager.getRate(applicationContext)
                .subscribeBy(
                        onNext = { response ->
                            if (response.code == 0) {
                                // A response with code 0 but no content or price leaves the label
                                // showing only the original price.
                                response.content?.price?.let { rate ->
                                    val convertedAmount = AmountUtil.multiply(amount?.price, rate)
                                    findViewById<TextView>(R.id.tv_chose_price).text?.toString()
                                            ?.let {
                                                // Reads the label back and appends a separator, the
                                                // currency symbol and the two-place converted
                                                // amount, giving "price-text separator
                                                // symbolAmount".
                                                findViewById<TextView>(R.id.tv_chose_price).text = String.format(
                                                        "%s %s %s%s",
                                                        it,
                                                        StringUtil.almostEqual(),
                                                        response.content!!.symbol,
                                                        AmountUtil.formatAmount2(convertedAmount))
                                            }

                                }
                            }
                        },
                        onError = {
                        },
                        onComplete = {
                        }
                ).addTo(disposables)
    }

    override fun onClick(view: View?) {
        when (view) {
            findViewById<AppCompatButton>(R.id.btn_confirm) -> {
                // The check uses the adapter's checked item, not selectedAmount, so confirming
                // does nothing but warn until a cell is selected.
                if (adapter?.checkedItem == null) {
                    Snackbar.make(findViewById<RecyclerView>(R.id.recycler_view), getString(R.string.choose_recharge_amount), Snackbar.LENGTH_SHORT).show()
                    return
                }

                mPaymentDialog.show()
            }
        }
    }

    /**
     * Shows the loading dialog, which is dismissed on both completion and error.
     */
    fun getRechargeAmountInfo() {
        loadingDialog.show()

        addDisposable(RetrofitManager.getAmountInfo(applicationContext)
                .doOnNext(BalanceConsumer(this))
                .flatMap(RechargeAmountFunction(this))
                .subscribeBy(
                        onError = {
                            it.printStackTrace()
                            ToastUtil.showToast(applicationContext, getString(R.string.network_error))
                            loadingDialog.dismiss()
                        },
                        onComplete = {
                            loadingDialog.dismiss()
                        },
                        onNext = { response ->
                            if (response.code != 0) {
                                // An indefinite snackbar stays until the user acts; its try-again
                                // action goes to AccountRechargeClickListener.
                                Snackbar.make(findViewById<RecyclerView>(R.id.recycler_view), getString(R.string.load_failed), Snackbar.LENGTH_INDEFINITE)
                                        .setAction(getString(R.string.try_again), AccountRechargeClickListener(this)).show()
                                return@subscribeBy
                            }

                            response.content?.let { info ->
                                adapter = RechargeAmountAdapter(applicationContext, info.currency)
                                findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
                                adapter?.setOnCheckedChangedListener(this)
                                adapter?.setNewData(info.list)
                            }

                        }
                ))
    }

    /**
     * True only when an order id exists and the chosen type is OTHER, BALANCE, WE_CHAT_OTHER or
     * PAY_PAL; with no type chosen, every comparison fails and the result is false.
     */
    override fun isOrderPending(): Boolean {
        return !orderId.isNullOrEmpty()
                && (payTypeInfo?.pay_type == PayTypeEnum.OTHER.value
                || payTypeInfo?.pay_type == PayTypeEnum.BALANCE.value
                || payTypeInfo?.pay_type == PayTypeEnum.WE_CHAT_OTHER.value
                || payTypeInfo?.pay_type == PayTypeEnum.PAY_PAL.value)
    }

    companion object {
        /**
         * A null caller makes this a no-op.
         */
        fun start(activity: BaseMipanActivity?) {
            activity?.startActivity(Intent(activity, AccountRechargeActivity::class.java))
        }
    }
}
