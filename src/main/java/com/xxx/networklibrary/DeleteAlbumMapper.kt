package com.xxx.networklibrary

import android.content.Context

import com.xxx.networklibrary.bean.Z
import com.xxx.networklibrary.response.BaseResponse

import io.reactivex.functions.Function
import io.reactivex.h

/**
 * Passes z to deleteAlbum as is; the result body is typed as String, and the service is fetched
 * per call.
 */
internal class DeleteAlbumMapper(private val context: Context)
    : Function<Z, h<BaseResponse<String>>> {

    override fun apply(z: Z): h<BaseResponse<String>> {
        return RetrofitManager.getInstance(context).create(RetrofitMethods::class.java)
                .deleteAlbum(z)
    }
}
