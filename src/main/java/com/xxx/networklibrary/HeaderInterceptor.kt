/*
 * An OkHttp interceptor that adds client-identification headers to every request. The constructor
 * works out the app version, channel, device info, country and language once from the Context.
 * intercept then copies each outgoing request and sets headers from these cached values. Changes
 * to the system language or country made after construction are only seen by a newly built
 * interceptor.
 */
package com.xxx.networklibrary

import android.content.Context
import android.util.Log
import com.xxx.common.utils.ChannelProvider
import com.xxx.common.util.CountryHelper
import com.xxx.common.util.DeviceUtil
import com.xxx.common.enums.LanguageEnum
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

class HeaderInterceptor(context: Context) :
    Interceptor {
    private var versionName: String? = null
    private var channel: String? = null
    private var deviceInfo: String? = null
    private var country: String? = null
    private var language: String? = null
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        // The header() call replaces any existing header with the same name rather than adding a
        // second one.
        builder.header("version", String.format("android-%s", "v3"))
        // If the package lookup failed, versionName is null and this value becomes "android-null".
        builder.header("appVersion", String.format("android-%s", versionName))
        // Optional headers are left out entirely when their value is null.
        channel?.let {
            builder.header("channel", it)
        }
        deviceInfo?.let {
            builder.header("deviceInfo", it)
        }
        language?.let {
            builder.header("language", it)
        }
        country?.let {
            builder.header("country", it)
        }
        return chain.proceed(builder.build())
    }

    init {
        // The exception is caught so that a failed version lookup does not stop the other values
        // from being set.
        try {
            versionName =
                context.packageManager.getPackageInfo(context.packageName, 0).versionName
        } catch (e: Exception) {
            e.printStackTrace()
        }
        channel = ChannelProvider.getChannel(context).value()
        Log.i("HeaderInterceptor", "getChannel = $channel")
        deviceInfo = DeviceUtil.getDeviceInfo(context)
        country = CountryHelper.getCountry(context).value()
        Log.i("HeaderInterceptor", "getCurrentCountry = $country")
        val languageEnum =
            CountryHelper.getLanguage(context)
        Log.i("HeaderInterceptor", "getCurrentSystemLanguage = $languageEnum")
        // Maps the language enum to the header code. ZH is sent as "CN", and any language not
        // listed falls back to "EN".
        when (languageEnum) {
            LanguageEnum.ZH -> {
                language = "CN"
            }
            LanguageEnum.EN -> {
                language = "EN"
            }
            LanguageEnum.VI ->{
                language = "VI"
            }
            LanguageEnum.TH ->{
                language = "TH"
            }
            else -> {
                language = "EN"
            }
        }
    }
}
