/*
 * Handles the album-info response for PhotosActivity: on success it stores the album, marks
 * whether it is the user's own, and shows the toolbar unlock button only for another user's album.
 */
package com.xxx.mipan.activity

import android.view.View
import android.widget.TextView
import com.xxx.mipan.R
import com.xxx.mipan.enums.IsBuyStatus
import com.xxx.mipan.enums.IsFreeStatus
import com.xxx.networklibrary.response.AlbumInfo
import com.xxx.networklibrary.response.BaseResponse
import io.reactivex.functions.Consumer

internal class AlbumInfoConsumer(private val activity: PhotosActivity) : Consumer<BaseResponse<AlbumInfo>> {
    /**
     * A non-zero code leaves album, isOwnAlbum and the unlock button untouched.
     */
    override fun accept(response: BaseResponse<AlbumInfo>) {
        if (response.code == 0) {
            val albumInfo = response.content
            activity.album = albumInfo
            if (activity.accountManager?.uid == albumInfo?.uid) {
                activity.isOwnAlbum = true
            } else {
                // The button appears only when the album is both not bought and not free; a free
                // or bought album falls through and the button is hidden.
                if (IsBuyStatus.NOT_BUY.value == albumInfo?.isbuy && albumInfo?.isfree == IsFreeStatus.NOT_FREE.value) {
                    activity.findViewById<TextView>(R.id.tv_toolbar_right_unlock).visibility = View.VISIBLE
                    return
                }
            }
            activity.findViewById<TextView>(R.id.tv_toolbar_right_unlock).visibility = View.GONE
        }
    }
}
