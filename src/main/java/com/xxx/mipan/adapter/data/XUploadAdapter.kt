/*
 * Shows each queued upload as a local thumbnail with a progress overlay. The overlay's state comes
 * from the item's isUpload flag and its progress code. Finished items show as complete. Otherwise
 * the progress value selects waiting, encrypting, error, or an uploading state with a percentage.
 */
package com.xxx.mipan.adapter.data

import com.orhanobut.logger.Logger
import android.app.Activity
import android.widget.ImageView
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.xxx.mipan.GlideApp
import com.xxx.mipan.R
import com.xxx.mipan.room.UploadPhotoInfo
import com.xxx.mipan.view.UploadProgressView2

class XUploadAdapter(private val activity: Activity) :
    BaseQuickAdapter<UploadPhotoInfo, BaseViewHolder>(R.layout.item_upload_image, null) {

    override fun convert(helper: BaseViewHolder?, item: UploadPhotoInfo?) {
        // The photo view is looked up by the picture library's generated iv_photo id, not by the
        // app's own R.
        helper?.getView<ImageView>(com.luck.picture.lib.R.id.iv_photo)?.apply {
            GlideApp.with(activity)
                .asBitmap()
                .load(item?.localFilePath)
                .placeholder(R.drawable.img_empty)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .format(DecodeFormat.PREFER_RGB_565)
                .override(200)
                .dontTransform()
                .into(this)
        }
        helper?.getView<UploadProgressView2>(R.id.upv_upload)?.apply {
            // isUpload takes precedence, so a finished item shows complete whatever its last
            // progress value was.
            val status = if (item != null && item.isUpload) {
                UploadProgressView2.ProgressType.COMPLETE
            } else {
                Logger.d("progress = ${item?.progress}")
                // -2 waiting, -1 encrypting, -3 failed, 0..100 upload progress
                when (item?.progress) {
                    -2 -> UploadProgressView2.ProgressType.WAITING
                    -1 -> UploadProgressView2.ProgressType.ENCRYPTING
                    -3 -> UploadProgressView2.ProgressType.ERROR
                    in 0..100 -> {
                        // For 0 to 100, for example 40, the view gets the uploading state and that
                        // number. The method then returns early, which skips the shared setStatus
                        // below.
                        setStatus(UploadProgressView2.ProgressType.UPLOADING)
                        setProgress(item?.progress ?: 0)
                        return
                    }
                    else -> UploadProgressView2.ProgressType.WAITING
                }
            }
            setStatus(status)
        }
    }
}
