/*
 * Serialises every request body with one Gson and parses every answer to the method's declared
 * type. It then checks the result: a BaseResponse with code 3 posts a NetworkError. Bare answers
 * such as AiFaBuInfo are not BaseResponse, so they skip the check.
 */
package com.xxx.networklibrary.converter

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.xxx.networklibrary.bean.NetworkError
import com.xxx.networklibrary.response.BaseResponse
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

/**
 * Gson both ways, and the app-wide handling of an invalid session: an answer with code 3 is
 * posted as a NetworkError, on which the open activity logs out and shows the login screen.
 */
class CustomGsonConverterFactory private constructor(private val gson: Gson) : Converter.Factory() {

    override fun responseBodyConverter(type: Type, annotations: Array<Annotation>, retrofit: Retrofit): Converter<ResponseBody, *> {
        val adapter = gson.getAdapter(TypeToken.get(type))
        return Converter<ResponseBody, Any> { body ->
            body.use {
                val result = adapter.fromJson(it.charStream())
                if (result is BaseResponse<*> && result.code == 3) {
                    // The event is posted before returning, and the caller still receives the same
                    // code 3 answer as a normal item.
                    EventBus.getDefault().post(NetworkError(result.code))
                }
                result
            }
        }
    }

    override fun requestBodyConverter(type: Type, parameterAnnotations: Array<Annotation>, methodAnnotations: Array<Annotation>, retrofit: Retrofit): Converter<*, RequestBody> {
        // Any value type goes through Gson: RequestParams("x") becomes {"data":"x"}.
        return Converter<Any, RequestBody> { value -> RequestBody.create(JSON, gson.toJson(value)) }
    }

    companion object {
        private val JSON = MediaType.get("application/json; charset=UTF-8")

        @JvmStatic
        fun create(): CustomGsonConverterFactory = CustomGsonConverterFactory(Gson())
    }
}
