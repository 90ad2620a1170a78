/*
 * Maps a Unit emission in an RxJava chain to the request that deletes the album whose id the
 * caller passes in.
 */
package com.xxx.mipan.activity

import com.xxx.networklibrary.RetrofitManager
import com.xxx.networklibrary.response.BaseResponse
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

class DeleteAlbumFunction(private val activity: XUploadActivity, private val albumId: String?) : Function<Unit, ObservableSource<BaseResponse<String>>> {

    /**
     * The Unit input is ignored; only albumId and the application context reach deleteAlbum.
     */
    override fun apply(t: Unit): ObservableSource<BaseResponse<String>> {
        return RetrofitManager.deleteAlbum(activity.applicationContext, albumId)
    }

}
