/*
 * Base activity that creates an order on the server and sends the returned OrderInfo to one
 * payment channel picked by the pay type string: WeChat app or QR, Alipay, an in-app web page or
 * an external URL, account balance, Google Play billing or Braintree. Every channel ends in either
 * onPaymentSuccess, which subclasses implement, or a toast. Google Play and Braintree results come
 * back through the callback interfaces this class implements, and the server must confirm them
 * before success. WeChat results arrive as broadcasts caught by PayResultReceiver, which lives
 * from onCreate to onDestroy. When the activity restarts with an order still pending, it polls the
 * server through OrderChecker. A shared loading dialog stays shown while network work runs.
 */
package com.xxx.mipan.activity

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import androidx.core.content.ContextCompat
import com.orhanobut.logger.Logger
import com.android.billingclient.api.Purchase
import com.xxx.braintreelibrary.BraintreeCallback
import com.xxx.braintreelibrary.BraintreeHelper
import com.xxx.googleplaybilling.GooglePayCallback
import com.xxx.googleplaybilling.GooglePayHelper
import com.xxx.mipan.BuildConfig
import com.xxx.mipan.R
import com.xxx.mipan.web.WebViewLauncher
import com.xxx.mipan.enums.OrderType
import com.xxx.mipan.enums.PayTypeEnum
import com.xxx.mipan.utils.WXUtil
import com.xxx.mipan.view.BasicDialog
import com.xxx.mipan.view.ToastUtil
import com.xxx.networklibrary.RetrofitManager
import com.xxx.networklibrary.response.OrderInfo
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

abstract class BasePayActivity : BaseMipanActivity(), GooglePayCallback, BraintreeCallback {


    /**
     * Turns the four WX_PAY broadcast actions registered in onCreate into either a success call or
     * a toast. A null intent or any other action is ignored.
     */
    inner class PayResultReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                "com.xxx.mipan.WX_PAY.SUCCESS" -> onPaymentSuccess()
                "com.xxx.mipan.WX_PAY.CANCEL" -> ToastUtil.showToast(
                    applicationContext, getString(R.string.payment_canceled)
                )
                "com.xxx.mipan.WX_PAY.ERROR" -> ToastUtil.showToast(
                    applicationContext, getString(R.string.order_error)
                )
                "com.xxx.mipan.WX_PAY.AUTH_DENIED" -> ToastUtil.showToast(
                    applicationContext, getString(R.string.payment_not_authorized)
                )
            }
        }
    }

    /**
     * The same instance must be passed to unregisterReceiver in onDestroy, so it is created once
     * per activity.
     */
    private val payResultReceiver = PayResultReceiver()
    /**
     * Holds only the order-polling subscription from onRestart. It is cleared before a new poll
     * starts, when a poll reports success, and in onDestroy.
     */
    private val compositeDisposable = CompositeDisposable()
    /**
     * Replaced by a new helper on every Google Play order. Each new helper is also added as a
     * lifecycle observer.
     */
    private var googlePayHelper: GooglePayHelper? = null
    /**
     * Set from a successful create-order response and reset to null on a network error or a
     * nonzero server code. It is public, so other code can read the current order.
     */
    var orderId: String? = null

    /**
     * onRestart starts polling only while this returns true.
     */
    abstract fun isOrderPending(): Boolean

    /**
     * Reached from every success path: the WeChat broadcast, Alipay status 9000, balance payment,
     * server-verified Google Play or Braintree purchases, and the restart poll.
     */
    abstract fun onPaymentSuccess()

    /**
     * Does nothing when buy_String is null. The SDK call runs on an io thread, and its result is
     * handled on the main thread, where toasts and onPaymentSuccess can touch the UI.
     */
    private fun payByAlipay(info: OrderInfo) {
        info.buy_String?.let {
            // just emits exactly once, so onNext runs at most once. Only status 9000 counts as
            // success, and any status not listed falls through to the generic payment_error toast.
            Observable.just(it)
                .subscribeOn(Schedulers.io())
                .map(AlipayPayMapper(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onError = { error ->
                    error.printStackTrace()
                    ToastUtil.showToast(applicationContext, getString(R.string.pay_failed))
                }, onComplete = NoOpAlipayCompletion, onNext = {
                    when (it.resultStatus) {
                        "9000" -> onPaymentSuccess()

                        "8000" -> ToastUtil.showToast(
                            applicationContext,
                            getString(R.string.order_being_processed)
                        )

                        "4000" -> ToastUtil.showToast(
                            applicationContext, getString(R.string.order_error)
                        )

                        "5000" -> ToastUtil.showToast(
                            applicationContext,
                            getString(R.string.duplciate_request)
                        )

                        "6001" -> ToastUtil.showToast(
                            applicationContext,
                            getString(R.string.payment_canceled)
                        )

                        "6002" -> ToastUtil.showToast(
                            applicationContext,
                            getString(R.string.network_error)
                        )

                        "6004" -> ToastUtil.showToast(
                            applicationContext, getString(R.string.result_unknown)
                        )

                        else -> ToastUtil.showToast(
                            applicationContext,
                            getString(R.string.payment_error)
                        )

                    }
                })
        }
    }

    /**
     * The helper returned by startBraintreePayment is tied to this activity's lifecycle. Outcomes
     * arrive through the BraintreeCallback methods below. createOrder leaves the loading dialog up
     * for this channel.
     */
    private fun payByBraintree(info: OrderInfo) {
        lifecycle.addObserver(
            BraintreeHelper.startBraintreePayment(
                this,
                info.price,
                info.currency,
                info.client_token,
                info.order_number,
                info.order_id,
                this
            )
        )
    }

    /**
     * The helper is built with this order's id, and outcomes arrive through the GooglePayCallback
     * methods below.
     */
    private fun payByGooglePay(info: OrderInfo) {
        googlePayHelper = GooglePayHelper(applicationContext, this, info.order_id)
        googlePayHelper?.let {
            lifecycle.addObserver(it)
        }
        // Without a product_id, the purchase flow is not launched, yet the helper stays registered
        // with the lifecycle.
        info.product_id?.let {
            googlePayHelper?.launchPurchaseFlow(this, it)
        }
    }

    /**
     * A null pay_url does nothing and shows no message, while an empty one shows order_error.
     */
    private fun openPayUrl(info: OrderInfo) {
        info.pay_url?.let {
            if (it.isEmpty()) {
                ToastUtil.showToast(applicationContext, getString(R.string.order_error))
                return
            }

            // Any exception from parsing or startActivity, such as no app being able to view the
            // URL, ends in the order_error toast instead of crashing.
            try {
                val intent = Intent(Intent.ACTION_VIEW)
                val url: Uri = Uri.parse(it)
                intent.data = url
                startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
                ToastUtil.showToast(applicationContext, getString(R.string.order_error))
            }
        }
    }

    /**
     * The QR activity receives the whole OrderInfo and handles the rest of the payment itself.
     */
    private fun payByWeChatQr(info: OrderInfo) {
        Logger.d("buy_String = ${info.buy_String}  pay_type = ${info.pay_type}")
        WeChatQRCodePaymentActivity.launch(this, info)
    }

    /**
     * WXUtil.pay runs on an io thread, and its return value is only logged. This activity reacts
     * to the outcome only through the WX_PAY broadcasts handled by PayResultReceiver. A null
     * buy_String does nothing.
     */
    private fun payByWeChat(info: OrderInfo) {
        info.buy_String?.let { payString ->
            Observable.just(payString)
                .subscribeOn(Schedulers.io())
                .subscribeBy(onNext = {
                    Logger.d("payString = $it  this = ${WXUtil(applicationContext).pay(it)}")
                })
        }
    }

    /**
     * Used for balance payments, which need no further client step after the order succeeds.
     */
    private fun notifySuccess() {
        onPaymentSuccess()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_progress_bar)
        // Defaults the result to cancelled, so a caller sees a cancel unless a subclass later sets
        // another result.
        setResult(Activity.RESULT_CANCELED, Intent())
        val filter = IntentFilter()
        filter.addAction("com.xxx.mipan.WX_PAY.SUCCESS")
        filter.addAction("com.xxx.mipan.WX_PAY.CANCEL")
        filter.addAction("com.xxx.mipan.WX_PAY.AUTH_DENIED")
        filter.addAction("com.xxx.mipan.WX_PAY.ERROR")
        // RECEIVER_NOT_EXPORTED keeps other apps from delivering these actions to the receiver.
        ContextCompat.registerReceiver(
            this,
            payResultReceiver,
            filter,
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
    }

    /**
     * Clears subscriptions first so no pending callback reaches the activity after its receiver is
     * gone and it is destroyed.
     */
    override fun onDestroy() {
        compositeDisposable.clear()
        unregisterReceiver(payResultReceiver)
        super.onDestroy()
    }

    /**
     * onRestart runs when the user comes back after the activity was stopped, for example after
     * leaving it to pay in another app or the browser.
     */
    override fun onRestart() {
        super.onRestart()
        if (isOrderPending()) {
            // Cancels any earlier poll so that two polls never overlap or show the dialog twice.
            compositeDisposable.clear()
            // Checks run at 1, 2, 3, 4 and 5 seconds. If none returns code 0, onComplete dismisses
            // the dialog after the fifth check. A null response is treated as not paid.
            loadingDialog.show()
            // Poll once a second, at most five times
            val disposable = Observable.interval(1, TimeUnit.SECONDS)
                .take(5)
                .subscribeOn(Schedulers.io())
                .flatMap(OrderChecker(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onError = {
                    it.printStackTrace()
                    loadingDialog.dismiss()
                }, onComplete = {
                    loadingDialog.dismiss()
                }, onNext = {
                    if (it?.code == 0) {
                        // Disposing here stops the remaining checks, and onComplete then never
                        // runs, so this chain does not dismiss the dialog on success.
                        compositeDisposable.clear()
                        onPaymentSuccess()
                    }
                })

            // Stored so that onDestroy or the next onRestart can cancel it.
            compositeDisposable.add(disposable)
        }
    }

    /**
     * Entry point for subclasses. It shows the loading dialog, asks the server for an order, and
     * on code 0 picks a channel by comparing payType with the PayTypeEnum values. A null or
     * unmatched payType, or a null content, dispatches nothing.
     */
    protected fun createOrder(goodsId: String?, orderType: OrderType, payType: String?) {
        loadingDialog.show()
        RetrofitManager.createOrder(
            applicationContext,
            goodsId,
            payType,
            orderType.value
        )
            .subscribeBy(onError = {
                it.printStackTrace()
                orderId = null
                ToastUtil.showToast(applicationContext, getString(R.string.system_busy))
                loadingDialog.dismiss()
            }, onComplete = NoOpCreateOrderCompletion, onNext = {
                when (it.code) {
                    0 -> {
                        // orderId is stored before dispatch so that a later restart poll has an
                        // order to check.
                        it.content?.let { info ->
                            orderId = info.order_id
                            if (payType == PayTypeEnum.WE_CHAT.value) {
                                payByWeChat(info)
                            } else if (payType == PayTypeEnum.ALIPAY.value) {
                                payByAlipay(info)
                            } else if (payType == PayTypeEnum.OTHER.value) {
                                // OTHER opens pay_url inside the app, while PAY_PAL goes through
                                // openPayUrl to an external viewer.
                                WebViewLauncher(this).openUrl(info.pay_url)
                            } else if (payType == PayTypeEnum.BALANCE.value) {
                                notifySuccess()
                            } else if (payType == PayTypeEnum.PAY_PAL.value) {
                                openPayUrl(info)
                            } else if (payType == PayTypeEnum.GOOGLE_PAY.value) {
                                payByGooglePay(info)
                            } else if (payType == PayTypeEnum.BRAINTREE.value) {
                                payByBraintree(info)
                            } else if (payType == PayTypeEnum.WE_CHAT_OTHER.value) {
                                payByWeChatQr(info)
                            }
                        }

                        // Braintree keeps the dialog shown, because its flow reports progress
                        // through onBraintreeProgressStart and onBraintreeProgressEnd. Every other
                        // channel, and a null content, dismisses it here.
                        if (payType != PayTypeEnum.BRAINTREE.value) {
                            loadingDialog.dismiss()
                        }
                    }

                    // Shows a dialog titled with the diamond_not_enough text. Its right button
                    // opens AccountRechargeActivity.
                    109 -> {
                        loadingDialog.dismiss()
                        orderId = null
                        BasicDialog.BasicDialogBuilder(this@BasePayActivity).apply {
                            setTitle(getString(R.string.diamond_not_enough))
                            val message = getString(R.string.dialog_button_to_recharge)
                            setRightButton(message) { _, _ ->
                                AccountRechargeActivity.start(this@BasePayActivity)
                            }
                        }.build().show()
                    }

                    else -> {
                        // Any other code shows the server's own message.
                        loadingDialog.dismiss()
                        ToastUtil.showToast(applicationContext, it.message)
                        orderId = null
                    }
                }
            })
    }

    /**
     * The orderId parameter shadows the field and is the value sent to the server. The signature
     * and original JSON go to the server for checking, and only a response code of 0 counts as
     * success. The dialog closes on completion or error either way.
     */
    override fun onPurchased(purchase: Purchase, orderId: String?) {
        Logger.d("purchase.originalJson = ${purchase.originalJson}")
        Logger.d("purchase.signature = ${purchase.signature}")
        Logger.d("BuildConfig.APPLICATION_ID = ${BuildConfig.APPLICATION_ID}  purchase.sku = ${purchase.sku}  purchase.purchaseToken = ${purchase.purchaseToken}  purchase.orderId = ${purchase.orderId}  orderId = $orderId")
        loadingDialog.show()
        RetrofitManager.checkGooglePay(
            applicationContext,
            purchase.signature,
            purchase.originalJson,
            orderId
        )
            .subscribeBy(onError = {
                it.printStackTrace()
                loadingDialog.dismiss()
            }, onComplete = {
                loadingDialog.dismiss()
            }, onNext = {
                if (it.code == 0) {
                    onPaymentSuccess()
                }
            })
    }

    /**
     * runOnUiThread lets these billing callbacks arrive on any thread while the toasts still run
     * on the UI thread.
     */
    override fun onAlreadyOwned() {
        runOnUiThread {
            ToastUtil.showToast(
                applicationContext,
                getString(R.string.subscription_already_owned)
            )
        }
    }

    override fun onPurchaseCancelled() {
        runOnUiThread(PaymentCancelledToast(this))
    }

    override fun onPurchasePending() {
        runOnUiThread(PurchasePendingToast(this))
    }

    /**
     * The billing error code is passed into the toast runnable along with the activity.
     */
    override fun onBillingError(errorCode: Int) {
        runOnUiThread(PaymentInitFailedToast(this, errorCode))
    }

    override fun onSetupFinished(errorCode: Int) {
        runOnUiThread(PaymentErrorToast(this, errorCode))
    }

    /**
     * A dismissal shows nothing and changes no state.
     */
    override fun onBraintreeDismissed() {
        runOnUiThread(NoOpRunnable.INSTANCE)
    }

    override fun onBraintreeCancelled() {
        runOnUiThread {
            ToastUtil.showToast(
                applicationContext,
                getString(R.string.payment_canceled)
            )
        }
    }

    override fun onBraintreeError(exception: Exception) {
        runOnUiThread {
            ToastUtil.showToast(
                applicationContext,
                getString(R.string.payment_error)
            )
        }
    }

    override fun onBraintreeProgressStart() {
        runOnUiThread(ShowDialogTask(this))
    }

    override fun onBraintreeProgressEnd() {
        runOnUiThread(DismissProgressRunnable(this))
    }

    /**
     * Shows the dialog on the UI thread, then sends the number, nonce and order id to the server
     * for verification. Only code 0 calls onPaymentSuccess. The dialog is dismissed on completion
     * or error whatever the result.
     */
    override fun onBraintreePaymentSuccess(nonce: String?, number: String?, orderId: String?) {
        // The nonce and number are payment credentials and stay out of the log.
        Logger.d("onBraintreePaymentSuccess  orderId = $orderId")
        runOnUiThread {
            loadingDialog.show()
        }
        RetrofitManager.checkBraintreePay(
            applicationContext,
            number,
            nonce,
            orderId
        )
            .subscribeBy(onError = {
                it.printStackTrace()
                loadingDialog.dismiss()
            }, onComplete = {
                loadingDialog.dismiss()
            }, onNext = {
                if (it.code == 0) {
                    onPaymentSuccess()
                }
            })
    }
}
