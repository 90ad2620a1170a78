package com.xxx.mipan.activity

import com.xxx.networklibrary.RetrofitManager
import com.xxx.networklibrary.response.AlbumInfo
import com.xxx.networklibrary.response.BaseResponse
import com.xxx.networklibrary.response.UserPhotosInfo
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

internal class AlbumPhotosMapper(private val activity: PhotosActivity) : Function<BaseResponse<AlbumInfo>, ObservableSource<BaseResponse<UserPhotosInfo>>> {
    override fun apply(it: BaseResponse<AlbumInfo>): ObservableSource<BaseResponse<UserPhotosInfo>> {
        // Ignores its input. It reads isOwnAlbum, so AlbumInfoConsumer must run first. Own
        // albums request "mylist" and others request "list".
        return RetrofitManager.getAlbumPhotos(activity.applicationContext,activity.albumId, if (activity.isOwnAlbum) { "mylist" } else { "list" })
    }
}
