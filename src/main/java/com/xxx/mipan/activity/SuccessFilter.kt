/*
 * Passes only responses whose code is 0, for use as an RxJava filter; any other code drops the
 * item.
 */
package com.xxx.mipan.activity

import com.xxx.networklibrary.response.BaseResponse
import com.xxx.networklibrary.response.UserInfo
import io.reactivex.functions.Predicate

internal object SuccessFilter : Predicate<BaseResponse<UserInfo>> {

    override fun test(it: BaseResponse<UserInfo>): Boolean {
        return it.code == 0
    }

}
