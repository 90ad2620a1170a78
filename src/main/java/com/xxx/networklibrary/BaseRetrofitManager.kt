/*
 * Base for network managers, with two jobs. It groups RxJava disposables under a caller key so a
 * whole group can be cancelled at once. It also builds signed request parameters. createParams
 * appends a nonce, then on the io scheduler it sorts and joins the strings into a payload and
 * encrypts it with FLAG into a RequestParams. getToken reads the login token through
 * AccountManager.
 */
package com.xxx.networklibrary

import android.content.Context
import androidx.collection.ArrayMap
import com.xxx.networklibrary.bean.RequestParams
import com.xxx.networklibrary.utils.AccountManager
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import me.api.crypto.sign.RequestEncryptor
import java.util.Arrays

open class BaseRetrofitManager {
    /**
     * Holds one CompositeDisposable per key. It is created in init.
     */
    private val disposablesByKey: ArrayMap<String, CompositeDisposable>
    fun add(key: String, disposable: Disposable) {
        // The first add for a key creates its group, and later adds join that group.
        if (disposablesByKey.containsKey(key)) {
            disposablesByKey[key]?.add(disposable)
        } else {
            val compositeDisposable = CompositeDisposable()
            compositeDisposable.add(disposable)
            disposablesByKey[key] = compositeDisposable
        }
    }

    fun remove(key: String) {
        if (disposablesByKey.containsKey(key)) {
            // Disposing cancels every subscription in the group before the key is dropped. An
            // unknown key does nothing.
            disposablesByKey[key]?.dispose()
            disposablesByKey.remove(key)
        }
    }

    /**
     *
     * 获取nonce（当前时间毫秒数）
     */
    fun getNonce(): String {
        return System.currentTimeMillis().toString()
    }

    // 追加nonce，排序拼接参数后加密
    protected fun createParams(context: Context?, params: ArrayList<String>): Observable<RequestParams> {
        // This changes the caller's list in place, so reusing the list adds a second nonce.
        params.add(String.format("nonce=%s", getNonce()))
        return Observable.just(params
            .toTypedArray<String>())
            .subscribeOn(Schedulers.io())
            .map { paramArray -> getPayloadByParams(paramArray) }
            .map({ payload -> RequestParams(RequestEncryptor().encrypt(context, payload, FLAG)) })
    }



    protected fun getToken(context: Context): String? {
        return AccountManager(context).loginToken
    }


    fun getPayloadByParams(params: Array<String>): String {
        // Sorts in place, ignoring case. For example, ["nonce=5", "B=2", "a=1"] becomes
        // "a=1&B=2&nonce=5".
        Arrays.sort(params, String.CASE_INSENSITIVE_ORDER)
        val payload = StringBuilder()
        for (index in params.indices) {
            payload.append(params[index])
            // The separator goes only between items, so there is no trailing "&". An empty array
            // gives "".
            if (index < params.size - 1) {
                payload.append("&")
            }
        }
        return payload.toString()
    }

    companion object {
        /**
         * Shared by every instance. It is read inside the map lambda, so the value in use is the
         * one at the time of encryption, not the time of the createParams call.
         */
        var FLAG = 1
    }

    init {
        disposablesByKey = ArrayMap<String, CompositeDisposable>()
    }
}
