/*
 * Shows and edits the signed-in user's Alipay account id, account name and ID card number. On
 * create it hands the two toolbar views to listener objects that receive this activity, then
 * fetches the stored values through RetrofitManager and fills the three text fields. Both the load
 * and the save show loadingDialog before the request and register the subscription with
 * addDisposable. The dialog is closed in onError and onComplete, never in onNext, so a reply with
 * a nonzero code leaves it to completion to close it.
 */
package com.xxx.mipan.activity

import android.content.Intent
import android.os.Bundle
import com.jaeger.library.StatusBarUtil
import com.xxx.mipan.R
import com.xxx.mipan.view.ToastUtil
import com.xxx.networklibrary.RetrofitManager
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.android.synthetic.main.activity_alipay.*

class AlipayActivity : BaseActivity() {

    // Returning true marks this screen as one that needs a logged-in account.
    override fun requiresLogin(): Boolean {
        return true
    }

    companion object {
        /**
         * A null caller is silently ignored, so callers may pass a possibly-null activity
         * reference without checking it first.
         */
        fun launch(activity: BaseActivity?) {
            if (activity == null) {
                return
            }
            val starter = Intent(activity, AlipayActivity::class.java)
            activity.startActivity(starter)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_alipay)

        StatusBarUtil.setLightMode(this)

        ib_toolbar_left_icon.setOnClickListener(AlipayBackClickListener(this))
        tv_toolbar_right_text.setOnClickListener(AlipayClickListener(this))

        loadUserInfo()
    }

    private fun loadUserInfo() {
        loadingDialog.show()
        // The callbacks capture this local application context for their toasts instead of the
        // activity.
        val applicationContext = applicationContext
        addDisposable(RetrofitManager.getAlipayUserInfo(applicationContext)
                .subscribeBy (
                        onError = {
                            it.printStackTrace()
                            ToastUtil.showToast(applicationContext, getString(R.string.error_network))
                            loadingDialog.dismiss()
                        },
                        onComplete = {
                            loadingDialog.dismiss()
                        },
                        onNext = {
                            val code = it.code
                            if (code != 0) {
                                // Only code 0 fills the fields; any other code shows the network
                                // error and leaves the fields as they were.
                                ToastUtil.showToast(applicationContext, getString(R.string.error_network))
                                return@subscribeBy
                            }
                            val content = it.content
                            et_alipay_id.setText(content?.alipay_id)
                            et_alipay_name.setText(content?.alipay_name)
                            et_id_card.setText(content?.id_code)
                        }
                ))
    }

    // The checks run in field order on trimmed text and stop at the first blank field. For
    // example, an id of "  " with an empty name reports only the id error. Nothing is sent until
    // all three fields pass.
    fun updateUserInfo() {
        val alipayId = et_alipay_id.text.toString().trim()
        if (alipayId.isEmpty()) {
            ToastUtil.showToast(applicationContext, getString(R.string.error_alipay_id))
            return
        }
        val alipayName = et_alipay_name.text.toString().trim()
        if (alipayName.isEmpty()) {
            ToastUtil.showToast(applicationContext, getString(R.string.error_alipay_name))
            return
        }
        val idCard = et_id_card.text.toString().trim()
        if (idCard.isEmpty()) {
            ToastUtil.showToast(applicationContext, getString(R.string.error_id_card))
            return
        }
        // The dialog is shown only after every check passes, so a validation failure never opens
        // it.
        loadingDialog.show()
        val applicationContext = applicationContext
        addDisposable(
                RetrofitManager.setAlipayUserInfo(applicationContext, alipayId, alipayName, idCard)
                        .subscribeBy(
                                onError = {
                                    it.printStackTrace()
                                    ToastUtil.showToast(applicationContext, getString(R.string.submit_failed))
                                    loadingDialog.dismiss()
                                },
                                onComplete = {
                                    loadingDialog.dismiss()
                                },
                                onNext = {
                                    if (it.code != 0) {
                                        // A nonzero code shows the server's own message, while the
                                        // generic submit_failed text is reserved for transport
                                        // errors in onError.
                                        ToastUtil.showToast(applicationContext, it.message)
                                        return@subscribeBy
                                    }
                                    ToastUtil.showToast(applicationContext, getString(R.string.submit_success))
                                }
                        )
        )
    }
}
