/*
 * Handles the login reply: a code of 0 leaves the screen untouched, and any other code toasts the
 * server's message, clears the et_code field and dismisses the activity's loading dialog.
 */
package com.xxx.mipan.activity

import com.xxx.mipan.R
import com.xxx.mipan.view.ToastUtil
import com.xxx.networklibrary.response.BaseResponse
import com.xxx.networklibrary.response.UserInfo
import android.widget.EditText
import io.reactivex.functions.Consumer

internal class LoginResponseHandler(private val safetyCode: String?, private val loginActivity: LoginActivity, private val inviteCode:
String?) : Consumer<BaseResponse<UserInfo>> {
    override fun accept(t: BaseResponse<UserInfo>) {
        if (t.code == 0) {
            return
        }
        ToastUtil.showToast(loginActivity.applicationContext, t.message)
        loginActivity.findViewById<EditText>(R.id.et_code).setText(null)
        loginActivity.loadingDialog.dismiss()
    }
}
