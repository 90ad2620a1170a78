/*
 * Binds OriginalPhotoInfo into item_photo_albums. Each row gives a PhotoPreviewView its
 * height-to-width scale, lock state and image URLs to load, and shows an unlock button unless the
 * photo is marked unlocked. Any exception while binding is printed, and the row stays as far as it
 * got.
 */
package com.xxx.mipan.adapter.data

import android.app.Activity
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.xxx.mipan.R
import com.xxx.mipan.enums.LockStatus
import com.xxx.mipan.view.PhotoPreviewView
import com.xxx.networklibrary.response.OriginalPhotoInfo

class PhotoAlbumsAdapter(private val activity: Activity) :
    BaseQuickAdapter<OriginalPhotoInfo, BaseViewHolder>(R.layout.item_photo_albums, null) {

    // Height-to-width ratio; 0 when either side is missing or zero
    private fun calculateScale(width: String?, height: String?): Float {
        val widthValue: Float = try {
            width?.toFloat() ?: 0f
        } catch (e: Exception) {
            0f
        }
        val heightValue: Float = try {
            height?.toFloat() ?: 0f
        } catch (e: Exception) {
            0f
        }
        // For example, width "400" and height "600" give 1.5.
        return if (0f != widthValue && 0f != heightValue) {
            heightValue / widthValue
        } else {
            0f
        }
    }

    private fun isLocked(status: String?): Boolean {
        return status == LockStatus.LOCK.value
    }

    override fun convert(helper: BaseViewHolder?, item: OriginalPhotoInfo?) {
        try {
            val ppvPhoto: PhotoPreviewView? = helper?.getView(R.id.ppv_photo)
            ppvPhoto?.apply {
                hScale = calculateScale(item?.width, item?.height)
                // The lock flag compares against LockStatus.LOCK, while the button below compares
                // against UNLOCK. A status matching neither therefore counts as not locked for the
                // preview, yet it still shows the button.
                loadImage(activity, isLocked(item?.isUnlock), item?.v_photo_url, item?.thumbnail_photo_url)
            }
            helper?.getView<AppCompatButton?>(R.id.btn_unlock_photo)?.apply {
                visibility = if(item?.isUnlock == LockStatus.UNLOCK.value) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
                // id is the button's own id, so btn_unlock_photo is registered for the child-click
                // listener even while it is hidden.
                helper.addOnClickListener(id)
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }
}
