/*
 * Maps any incoming String, which it never reads, to a fresh getDownloadUrl call that yields an
 * Observable of AiFaBuInfo, so it can follow any String source in an RxJava flatMap.
 */
package com.xxx.networklibrary

import android.content.Context
import com.xxx.networklibrary.response.AiFaBuInfo
import io.reactivex.Observable
import io.reactivex.functions.Function

class DownloadUrlFunction(private val context: Context) : Function<String, Observable<AiFaBuInfo>> {

    /**
     * Goes through DownloadRetrofitManager's client and download base URL, not RetrofitManager's.
     */
    override fun apply(ignored: String): Observable<AiFaBuInfo> {
        return DownloadRetrofitManager.getInstance(context).create(RetrofitMethods::class.java)
            .getDownloadUrl()
    }
}
