package com.xxx.networklibrary

import android.content.Context

import com.xxx.common.util.ContextUtils
import com.xxx.networklibrary.bean.RequestParams

import io.reactivex.functions.Predicate

internal class RateFilter(private val context: Context,
                          private val currencyType: String) : Predicate<RequestParams> {

    /**
     * Keeps an item only if ContextUtils.isOffline(context) is false and currencyType is non-empty; the
     * params themselves are ignored.
     */
    override fun test(params: RequestParams): Boolean {
        return !ContextUtils.isOffline(context) && currencyType.isNotEmpty()
    }
}
