package com.xxx.networklibrary

import android.content.Context

import com.xxx.common.util.ContextUtils
import com.xxx.networklibrary.bean.Z

import io.reactivex.functions.Predicate

internal class RateFilter(private val context: Context,
                          private val currencyType: String) : Predicate<Z> {

    /**
     * Keeps an item only if ContextUtils.check(context) is false and currencyType is non-empty; z
     * itself is ignored.
     */
    override fun test(it: Z): Boolean {
        return !ContextUtils.check(context) && currencyType.isNotEmpty()
    }
}
