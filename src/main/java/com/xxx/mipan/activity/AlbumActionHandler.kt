package com.xxx.mipan.activity

import android.view.View
import com.xxx.mipan.callback.DialogActionListener
import com.xxx.networklibrary.response.AlbumInfo

/**
 * Confirm (delete album) opens the delete dialog for this album and position; dismiss (set price)
 * opens the price dialog.
 */
class AlbumActionHandler(
        private val album: AlbumInfo,
        private val activity: MyAlbumsActivity,
        private val view: View,
        private val position: Int
) : DialogActionListener {
    override fun onConfirm() {
        activity.showDeleteAlbumDialog(position, album)
    }

    override fun onDismiss() {
        activity.showSetPriceDialog(album)
    }
}
