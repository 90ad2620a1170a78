/*
 * Shows the sign-in screen, which offers two routes: creating a new account through register(), or
 * restoring an existing one by scanning a code, which arrives through onActivityResult and goes to
 * login(). Opening the screen logs out any current account and drops the upload-photo table. Both
 * routes end in onLoginSuccess, which closes the screen only when the account manager reports a
 * login. Server replies with a nonzero code are shown as toasts instead.
 */
package com.xxx.mipan.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import com.google.android.material.snackbar.Snackbar
import com.jaeger.library.StatusBarUtil
import com.xxx.common.utils.ChannelProvider
import com.xxx.encryption.utils.SafeCodeUtil
import com.xxx.mipan.R
import com.xxx.mipan.room.UploadPhotoRepository
import com.xxx.mipan.view.ToastUtil
import com.xxx.networklibrary.RetrofitManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import org.greenrobot.eventbus.EventBus

class LoginActivity : BaseMipanActivity() {

    companion object Starter {
        fun start(activity: BaseMipanActivity?) {
            activity ?: return
            val intent = Intent(activity, LoginActivity::class.java)
            activity?.startActivity(intent)
        }
    }

    /**
     * Opens without a signed-in account, because this is the screen that creates or restores one.
     */
    override fun requiresLogin(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        StatusBarUtil.setLightMode(this)
        findViewById<ImageButton>(R.id.ib_delete).setOnClickListener(LoginCloseListener(this))
        findViewById<ImageView>(R.id.iv_logo).setImageResource(if (ChannelProvider.useNewLogo(applicationContext)) R.drawable.btn_new_login else R.drawable.btn_login)
        findViewById<Button>(R.id.btn_create_new_account).setOnClickListener(CreateAccountClickListener(this))
        findViewById<Button>(R.id.btn_restore_old_account).setOnClickListener(RestoreAccountClickListener(this))

        // Some cleanups
        accountManager?.logout()
        // Entering the login screen clears the previous session: the account is logged out and the
        // pending-upload table is dropped, and the drop's result is ignored.
        UploadPhotoRepository(applicationContext).dropTable().subscribeBy(
                onNext = {

                }
        )
    }

    override fun onPermissionGranted(requestCode: Int) {
        super.onPermissionGranted(requestCode)

        // Request 0 is the scan request; the scanner opens once the camera permission is held.
        if (requestCode == 0) {
            ScanActivity.startForResult(this, 0)
        }
    }

    /**
     * Acts only on a successful result with data for request 0, the scan. The scanned text is read
     * from the "result" extra, and a null or empty value shows the invalid-code toast instead of
     * logging in.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_CANCELED) {
            // Nothing to do when the scan was cancelled
        } else if (resultCode == Activity.RESULT_OK && data != null) {
            when (requestCode) {
                0 -> {
                    val code = data.getStringExtra("result")
                    if (code.isNullOrEmpty()) {
                        ToastUtil.show(applicationContext, getString(R.string.invalid_code))
                    } else {
                        login(code)
                    }
                }
            }
        }
    }

    /**
     * Shows the loading dialog, then subscribes to the account manager's login for the scanned
     * code. A reply with code 0 goes to onLoginSuccess, and any other code shows the server
     * message. On error the throwable is posted on the EventBus, an invalid-code toast is shown
     * and the dialog is closed; the dialog is also closed on completion.
     */
    private fun login(code: String) {
        loadingDialog.show()
        val loginObservable = accountManager?.login(applicationContext, code) ?: return
        loginObservable.subscribeBy(
                onNext = {
                    if (it.code != 0) {
                        ToastUtil.show(applicationContext, it.message)
                    } else {
                        onLoginSuccess()
                    }
                },
                onError = {
                    it.printStackTrace()
                    EventBus.getDefault().post(it)
                    ToastUtil.show(applicationContext, getString(R.string.invalid_code))
                    loadingDialog.dismiss()
                },
                onComplete = {
                    loadingDialog.dismiss()
                }
        )
    }

    /**
     * Trimmed text of the code field, so input made only of spaces counts as empty.
     */
    private fun readCode(): String = findViewById<EditText>(R.id.et_code).text.toString().trim()

    /**
     * Creates a new account. When the channel demands an invite code and the field is empty, it
     * stops before the dialog is shown. Otherwise a safety code is created and decoded with the
     * public key, and the decoded value is sent to register together with the invite code.
     */
    fun register() {
        val inviteCode = readCode()
        if (ChannelProvider.isInviteCodeRequired(applicationContext) && inviteCode.isEmpty()) {
            ToastUtil.show(applicationContext, getString(R.string.invite_code_required))
            return
        }
        loadingDialog.show()
        val safetyCode = SafeCodeUtil.createSafetyCode()
        // Each register reply first passes through the response handler, and only replies the
        // filter admits reach the login chain. If the filter drops every reply, the stream still
        // completes and onComplete closes the dialog. Results are observed on the main thread
        // because the handlers show toasts. If decoding returns null, the dialog is closed at
        // once.
        safetyCode?.let { code ->
            SafeCodeUtil.decodeSafeCode(code, SafeCodeUtil.KeyType.PUBLIC_KEY)?.let { ksc ->
                RetrofitManager.register(applicationContext, ksc, inviteCode)
                        .doOnNext(LoginResponseHandler(code, this, inviteCode))
                        .filter(SuccessFilter)
                        .flatMap(LoginChain(code, this, inviteCode))
                        .observeOn(AndroidSchedulers.mainThread()).subscribeBy(
                                onNext = {
                                    if (it.code != 0) {
                                        ToastUtil.show(applicationContext, it.message)
                                    } else {
                                        onLoginSuccess()
                                    }
                                },
                                onError = {
                                    it.printStackTrace()
                                    EventBus.getDefault().post(it)
                                    loadingDialog.dismiss()
                                },
                                onComplete = {
                                    loadingDialog.dismiss()
                                }
                        )
            } ?: loadingDialog.dismiss()
        }
        // A null or empty safety code is reported here: the dialog is closed and a snackbar
        // anchored on the code field shows the account-generation error.
        if (safetyCode.isNullOrEmpty()) {
            loadingDialog.dismiss()
            Snackbar.make(findViewById<EditText>(R.id.et_code), getString(R.string.text_account_generate_error), Snackbar.LENGTH_SHORT).show()
        }
    }

    /**
     * Closes the screen only when the account manager now reports a login. If the manager is null
     * or not logged in, the account-error toast is shown and the screen stays open.
     */
    fun onLoginSuccess() {
        if (accountManager?.isLogin() == true) {
            finish()
        } else {
            ToastUtil.show(applicationContext, getString(R.string.text_account_generate_error))
        }
    }

}
