package com.xxx.mipan.activity

import com.xxx.networklibrary.response.BaseResponse
import com.xxx.networklibrary.response.UserInfo
import io.reactivex.functions.Function
import io.reactivex.h

internal class LoginChain<T, R>(val phone: String, val loginActivity: LoginActivity, val password: String) : Function<BaseResponse<UserInfo>, h<BaseResponse<UserInfo>>> {

    /**
     * The incoming response is ignored; it returns null when accountManager() returns null.
     */
    override fun apply(it: BaseResponse<UserInfo>): h<BaseResponse<UserInfo>>? {
        return loginActivity.accountManager()?.login(loginActivity.applicationContext, phone)
    }

}
