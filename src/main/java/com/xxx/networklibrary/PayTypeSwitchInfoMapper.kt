package com.xxx.networklibrary

import android.content.Context

import com.xxx.networklibrary.bean.RequestParams
import com.xxx.networklibrary.response.BaseResponse
import com.xxx.networklibrary.response.PayTypeSwitchInfo

import io.reactivex.functions.Function
import io.reactivex.Observable

import java.util.ArrayList

/**
 * Each params item is forwarded to getPayTypeSwitchInfo as is; the body is an ArrayList holding one
 * PayTypeSwitchInfo per entry.
 */
internal class PayTypeSwitchInfoMapper(private val context: Context)
    : Function<RequestParams, Observable<BaseResponse<ArrayList<PayTypeSwitchInfo>>>> {

    override fun apply(params: RequestParams): Observable<BaseResponse<ArrayList<PayTypeSwitchInfo>>> {
        return RetrofitManager.getInstance(context).create(RetrofitMethods::class.java)
                .getPayTypeSwitchInfo(params)
    }
}
