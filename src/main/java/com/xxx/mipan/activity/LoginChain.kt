/*
 * Acts as an RxJava flatMap step that swaps an upstream user-info response for a fresh login
 * request, made through the activity's account manager with the application context and the stored
 * safety code.
 */
package com.xxx.mipan.activity

import com.xxx.networklibrary.response.BaseResponse
import com.xxx.networklibrary.response.UserInfo
import io.reactivex.functions.Function
import io.reactivex.ObservableSource

/**
 * Keeps the activity itself rather than its account manager, so accountManager is read when apply
 * runs, not when the chain is built.
 */
internal class LoginChain(val safetyCode: String, val loginActivity: LoginActivity, val inviteCode: String) : Function<BaseResponse<UserInfo>, ObservableSource<BaseResponse<UserInfo>>> {

    /**
     * The incoming response is ignored; it returns null when accountManager is null.
     */
    override fun apply(it: BaseResponse<UserInfo>): ObservableSource<BaseResponse<UserInfo>>? {
        return loginActivity.accountManager?.login(loginActivity.applicationContext, safetyCode)
    }

}
