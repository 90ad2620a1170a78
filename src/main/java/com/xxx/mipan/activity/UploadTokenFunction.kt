package com.xxx.mipan.activity

import com.xxx.mipan.room.UploadPhotoInfo
import com.xxx.networklibrary.RetrofitManager
import com.xxx.networklibrary.response.BaseResponse
import com.xxx.networklibrary.response.OSSToken
import com.orhanobut.logger.Logger
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

/**
 * Maps each photo in an upload stream to a request for an OSS upload token for that photo's album.
 */
class UploadTokenFunction(private val activity: XUploadActivity) : Function<UploadPhotoInfo, ObservableSource<BaseResponse<OSSToken>>> {

    override fun apply(photoInfo: UploadPhotoInfo): ObservableSource<BaseResponse<OSSToken>> {
        // Only albumId is taken from the photo, so photos in the same album each make their own
        // token request.
        val observable = RetrofitManager.getUploadToken(activity.applicationContext, photoInfo.albumId)
        Logger.d("构造上传")
        return observable
    }
}
