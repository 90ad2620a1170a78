/*
 * Builds Retrofit clients for the download host and offers one call on them. getDownloadUrl
 * assembles a cold Rx chain. On subscription, the chain switches to the io scheduler and passes
 * control to DownloadUrlFunction with the context. getInstance gives module code a Retrofit from
 * the private Instance builder, whose client applies HeaderInterceptor, connection retries and the
 * timeouts.
 */
package com.xxx.networklibrary

import android.content.Context
import com.xxx.networklibrary.response.AiFaBuInfo
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * A separate Retrofit setup for the download host, apart from RetrofitManager's.
 */
object DownloadRetrofitManager : BaseRetrofitManager() {

    internal fun getInstance(context: Context): Retrofit {
        return Instance.getRetrofit(context)
    }

    /**
     * The emitted item only starts the chain. subscribeOn puts the download request on the io
     * scheduler.
     */
    fun getDownloadUrl(context: Context): Observable<AiFaBuInfo> {
        // Nothing runs before subscription, and every subscription runs the chain from the start.
        return Observable.just("")
            .subscribeOn(Schedulers.io())
            .flatMap(DownloadUrlFunction(context))
    }

    private object Instance {

        /**
         * Builds a new client and Retrofit on every call.
         */
        internal fun getRetrofit(context: Context): Retrofit {
            val okHttpBuilder = OkHttpClient.Builder()
            // Every request from this client passes through HeaderInterceptor, built with the same
            // context.
            okHttpBuilder.addInterceptor(HeaderInterceptor(context))
            // OkHttp retries a failed connection by itself before the error reaches the caller.
            okHttpBuilder.retryOnConnectionFailure(true)
            // Connect, write and read each wait up to 15 seconds.
            okHttpBuilder.connectTimeout(15, TimeUnit.SECONDS)
            okHttpBuilder.writeTimeout(15, TimeUnit.SECONDS)
            okHttpBuilder.readTimeout(15, TimeUnit.SECONDS)

            val retrofitBuilder = Retrofit.Builder()
            // Retrofit requires the base URL to end with a slash, and endpoint paths resolve
            // against it.
            retrofitBuilder.baseUrl(System.getProperty("mipan.server.url", "https://download.example/"))
            retrofitBuilder.client(okHttpBuilder.build())
            // Needed so service methods can return Observable.
            retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            // This is the stock Gson converter, not CustomGsonConverterFactory, so this client's
            // parsing posts no NetworkError.
            retrofitBuilder.addConverterFactory(GsonConverterFactory.create())
            return retrofitBuilder.build()
        }
    }
}
