/*
 * Stores the logged-in user: when a BaseResponse<UserInfo> arrives with code 0, its content goes
 * to login on a new AccountManager.
 */
package com.xxx.networklibrary

import android.content.Context
import com.xxx.networklibrary.response.BaseResponse
import com.xxx.networklibrary.response.UserInfo
import com.xxx.networklibrary.utils.AccountManager
import io.reactivex.functions.Consumer

class LoginConsumer(private val context: Context) : Consumer<BaseResponse<UserInfo>> {
    override fun accept(t: BaseResponse<UserInfo>) {
        // Any other code is dropped silently, so nothing is stored and nothing is thrown.
        if (t.code == 0) {
            //登录成功
            AccountManager(context).login(t.content)
        }
    }
}
