/*
 * Uploads an avatar as a multipart request. The RequestBody and MultipartBody.Part are fixed at
 * construction and passed to uploadAvatar on the RetrofitManager service.
 */
package com.xxx.networklibrary

import android.content.Context
import com.xxx.networklibrary.response.BaseResponse
import com.xxx.networklibrary.response.SetAvatarInfo
import io.reactivex.Observable
import io.reactivex.functions.Function
import java.io.File
import okhttp3.MultipartBody
import okhttp3.RequestBody

class UploadAvatarFunction(
    private val context: Context,
    private val requestFile: RequestBody,
    private val body: MultipartBody.Part
) :
    Function<File, Observable<BaseResponse<SetAvatarInfo>>> {
    /**
     * The File argument plays no part in the request, so every apply sends the same two parts that
     * were given to the constructor.
     */
    override fun apply(t: File): Observable<BaseResponse<SetAvatarInfo>> {
        return RetrofitManager.getInstance(context).create(RetrofitMethods::class.java)
            .uploadAvatar(requestFile, body)
    }
}
