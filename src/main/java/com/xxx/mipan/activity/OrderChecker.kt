/*
 * An RxJava Function that ignores its Long input and returns a server request checking the
 * activity's current orderId, so each emitted value can trigger one status check.
 */
package com.xxx.mipan.activity

import com.xxx.networklibrary.RetrofitManager
import com.xxx.networklibrary.response.BaseResponse
import io.reactivex.Observable
import io.reactivex.functions.Function

internal class OrderChecker(private val activity: BasePayActivity) : Function<Long, Observable<BaseResponse<Any>>> {
    override fun apply(t: Long): Observable<BaseResponse<Any>> {
        return RetrofitManager.checkOrder(activity.applicationContext, activity.orderId)
    }
}
