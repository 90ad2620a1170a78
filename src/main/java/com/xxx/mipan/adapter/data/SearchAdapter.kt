/*
 * Binds search results. Each row loads a cover image and shows the album title. Rows whose type
 * equals OrderType.ALBUM.value also reveal a detail block with an avatar and a formatted total.
 * The cover, the title and, on album rows, the avatar are registered as child-click targets, so
 * the host handles taps through the library's item child click callback. Images load through
 * GlideApp tied to the activity, bypass the memory cache, decode as RGB_565 and are stored on disk
 * as resources. Any exception while binding is printed and swallowed, which can leave the row
 * partly bound.
 */
package com.xxx.mipan.adapter.data

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.xxx.mipan.GlideApp
import com.xxx.mipan.R
import com.xxx.mipan.enums.OrderType
import com.xxx.networklibrary.response.SearchItemInfo
import de.hdodenhof.circleimageview.CircleImageView

class SearchAdapter(private val activity: Activity) :
    BaseQuickAdapter<SearchItemInfo,
            BaseViewHolder>(R.layout.item_search, null) {

    override fun convert(helper: BaseViewHolder?, item: SearchItemInfo?) {
        try {
            helper?.getView<ImageView>(R.id.iv_cover)?.apply {
                GlideApp.with(activity)
                    .asBitmap()
                    .load(item?.cover_url)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .placeholder(R.drawable.img_empty)
                    .format(DecodeFormat.PREFER_RGB_565)
                    .transform(CenterCrop())
                    .dontAnimate()
                    .dontTransform()
                    .into(this)
            }
            helper?.getView<TextView>(R.id.tv_album_name)?.apply {
                text = item?.album_title
            }
            // Holders are recycled between album and other rows, so both branches set the
            // visibility of fl_detail explicitly.
            if (item?.type == OrderType.ALBUM.value) {
                helper?.getView<FrameLayout>(R.id.fl_detail)?.apply {
                    visibility = View.VISIBLE
                }
                helper?.getView<CircleImageView>(R.id.iv_avatar)?.apply {
                    GlideApp.with(activity)
                        .asBitmap()
                        .load(item?.avatar_url)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .format(DecodeFormat.PREFER_RGB_565)
                        .override(200)
                        .error(R.drawable.ic_avatar)
                        .placeholder(R.drawable.ic_avatar)
                        .into(this)
                }
                helper?.addOnClickListener(R.id.iv_avatar)
                // The text_total resource is used as a format pattern, and nums is its argument.
                helper?.getView<TextView>(R.id.tv_total)?.text = activity.getString(R.string.text_total).format(item?.nums)
            } else {
                helper?.getView<FrameLayout>(R.id.fl_detail)?.apply {
                    // INVISIBLE, unlike GONE, keeps the detail block's space in the layout, so
                    // non-album rows are laid out like album rows.
                    visibility = View.INVISIBLE
                }
            }
            helper?.addOnClickListener(R.id.tv_album_name)
            helper?.addOnClickListener(R.id.iv_cover)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
