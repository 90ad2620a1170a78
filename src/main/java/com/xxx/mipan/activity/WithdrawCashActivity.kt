/*
 * Shows a withdrawal form. onCreate wires the toolbar, the Alipay item, the submit button and the
 * amount field to listener objects, then loadAmountInfo fetches the withdrawable amount. That
 * amount is kept, formatted, in balance. The activity watches its own amount field, so the submit
 * button is enabled only for a positive amount. submitWithdraw checks the entered amount against
 * balance before it sends the request, then reacts to the response code. One shared loadingDialog
 * is shown before each request and dismissed on error or completion.
 */
package com.xxx.mipan.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import com.jaeger.library.StatusBarUtil
import com.xxx.mipan.utils.AmountUtil
import com.xxx.mipan.utils.SymbolUtil
import com.xxx.mipan.view.BasicDialog
import com.xxx.mipan.view.ToastUtil
import com.xxx.networklibrary.RetrofitManager
import com.xxx.mipan.R
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.android.synthetic.main.activity_withdraw_cash.*

class WithdrawCashActivity: BaseActivity(), TextWatcher {

    override fun requiresLogin(): Boolean {
        return true
    }

    companion object {
        fun launch(activity: BaseActivity?) {
            activity?.startActivity(Intent(activity, WithdrawCashActivity::class.java))
        }
    }

    // Holds the formatted withdrawable amount. Until loadAmountInfo succeeds it stays "0", so
    // submitWithdraw rejects every positive amount as more than the balance.
    var balance = "0"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_withdraw_cash)
        StatusBarUtil.setLightMode(this)

        ib_toolbar_left_icon.setOnClickListener(WithdrawCloseListener(this))
        tv_toolbar_right_text.setOnClickListener(WithdrawRecordsOpenListener(this))
        item_view_alipay.setOnClickListener(AlipayOpenListener(this))
        tv_withdraw_cash.setOnClickListener(WithdrawSubmitListener(this))
        et_price.addTextChangedListener(this)

        tv_balance_symbol.text = String.format("%s(%s)", getString(R.string.text_withdraw_cash), SymbolUtil.getCurrentSymbol(applicationContext))

        // 加载支现信息
        loadAmountInfo()
    }

    /**
     * 加载支现信息
     */
    private fun loadAmountInfo() {
        loadingDialog.show()
        // Only code 0 with non-null content updates the screen and balance. Any other code leaves
        // them as they were, and the dialog still closes in onComplete.
        addDisposable(RetrofitManager.getAmountInfo(applicationContext)
                .subscribeBy(
                        onNext = { response ->
                            if (response.code == 0) {
                                response.content?.let {
                                    tv_balance.text = AmountUtil.formatAmount2(it.is_reflect) // 可支现金额
                                    balance = AmountUtil.formatAmount2(it.is_reflect)
                                    et_price.hint = String.format(getString(R.string.mine_withdraw_cash_page_usable_amount_tip), balance, SymbolUtil.getCurrentSymbol(applicationContext))
                                    tv_tip1.text = it.document // 提现说明
                                    // The fill-all button is enabled and given its listener only
                                    // after a balance has arrived.
                                    tv_item_use_total.isEnabled = true
                                    tv_item_use_total.setOnClickListener(AmountFillListener(this))
                                }
                            }
                        }
                        ,
                        onError = { throwable ->
                            throwable.printStackTrace()
                            loadingDialog.dismiss()
                        }
                        ,
                        onComplete = {

                            loadingDialog.dismiss()
                        }
                )
        )
    }

    /**
     * 提交支现请求
     */
    fun submitWithdraw() {
        val withdraw = et_price.getPrice()

        // A zero amount is rejected with a toast before the balance check and before any request
        // is sent.
        if (0.0 == withdraw) {
            ToastUtil.showToast(applicationContext, getString(R.string.toast_fill_error_withdraw_price))
            return
        }

        // If balance does not parse as a Double, it counts as 0.0, so any positive amount fails
        // the next check. For example, with balance "12.50", entering 20 gives 20.0 > 12.5, so the
        // "not enough" toast is shown and no request is made.
        val balanceAmount: Double = try {
            balance.toDouble()
        } catch (ignored: Exception) {
            0.0
        }

        if (withdraw > balanceAmount) {
            ToastUtil.showToast(applicationContext, getString(R.string.toast_your_balance_is_not_enough))
            return
        }

        loadingDialog.show()
        // The amount is sent as the Double's string form, so an entered 20 goes out as "20.0".
        addDisposable(RetrofitManager.withdrawCash(applicationContext, withdraw.toString())

                .subscribeBy(
                        onNext = { response ->
                            when (response.code) {
                                0 -> ToastUtil.showToast(applicationContext, getString(R.string.toast_submit_success))
                                // Code 114 opens a dialog titled with toast_no_alipay_account,
                                // whose right button launches AlipayActivity. Any other nonzero
                                // code toasts the server's message instead.
                                114 -> {
                                    val builder = BasicDialog.BasicDialogBuilder(this)
                                    builder.setTitle(getString(R.string.toast_no_alipay_account))
                                    builder.setRightButton {
                                        _, _ ->
                                        AlipayActivity.launch(this)
                                    }
                                    builder.build().show()
                                }
                                else -> {
                                    ToastUtil.showToast(applicationContext, response.message)
                                }
                            }
                        }
                        ,
                        onError = { throwable ->
                            throwable.printStackTrace()
                            ToastUtil.showToast(applicationContext, getString(R.string.network_error))
                            loadingDialog.dismiss()
                        }
                        ,
                        onComplete = {
                            loadingDialog.dismiss()
                        }
                )
        )
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    // Runs after every edit. The submit button is enabled only while getPrice returns more than
    // zero, which keeps empty or zero input from reaching submitWithdraw through the button.
    override fun afterTextChanged(s: Editable?) {
        val price = et_price.getPrice()
        tv_withdraw_cash.isEnabled = price > 0
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters the activity as the field's watcher, matching the addTextChangedListener
        // call in onCreate.
        et_price.removeTextChangedListener(this)
    }
}
