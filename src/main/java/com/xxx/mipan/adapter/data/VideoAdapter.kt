/*
 * Binds video rows to a center-cropped thumbnail and a title. Glide requests are tied to the
 * fragment, so loads follow that fragment's lifecycle. They bypass the memory cache and decode as
 * RGB_565 to reduce bitmap memory. Any exception during binding is printed and swallowed.
 */
package com.xxx.mipan.adapter.data

import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.xxx.mipan.GlideApp
import com.xxx.mipan.R
import com.xxx.networklibrary.response.VideoInfo

class VideoAdapter(private val fragment: Fragment) :
    BaseQuickAdapter<VideoInfo, BaseViewHolder>(R.layout.item_video, null) {
    override fun convert(helper: BaseViewHolder?, item: VideoInfo?) {
        try {
            helper?.getView<ImageView>(R.id.iv_cover)?.apply {
                GlideApp.with(fragment)
                    .asBitmap()
                    .load(item?.thumb)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .transform(CenterCrop())
                    .dontAnimate()
                    .dontTransform()
                    .format(DecodeFormat.PREFER_RGB_565)
                    .placeholder(R.drawable.img_empty)
                    .into(this)
            }
            helper?.getView<TextView>(R.id.tv_album_name)?.apply {
                text = item?.title
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
