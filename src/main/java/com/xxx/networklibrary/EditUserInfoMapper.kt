package com.xxx.networklibrary

import android.content.Context

import com.xxx.networklibrary.bean.Z
import com.xxx.networklibrary.response.BaseResponse

import io.reactivex.functions.Function
import io.reactivex.h

/**
 * Forwards z unchanged to editUserInfo; the reply body is typed as String, as for deleteAlbum.
 */
internal class EditUserInfoMapper(private val context: Context): Function<Z, h<BaseResponse<String>>> {

    override fun apply(z: Z): h<BaseResponse<String>> {
        return RetrofitManager.getInstance(context).create(RetrofitMethods::class.java)
                .editUserInfo(z)
    }
}
