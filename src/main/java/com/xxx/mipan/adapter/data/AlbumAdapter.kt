/*
 * Binds AlbumInfo rows into the item_album layout for a list hosted in a Fragment. Each row gets
 * its cover and avatar loaded through Glide, its title and page count set as text, and clicks on
 * three child views registered with the adapter. Glide requests are tied to the fragment, so loads
 * follow its lifecycle. All binding sits inside one try, so an exception in a row is printed and
 * the row stays partly bound instead of crashing the list.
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
import com.xxx.networklibrary.response.AlbumInfo
import de.hdodenhof.circleimageview.CircleImageView

class AlbumAdapter(private val fragment: Fragment) :
        BaseQuickAdapter<AlbumInfo,
                BaseViewHolder>(R.layout.item_album, null){
    override fun convert(helper: BaseViewHolder?, item: AlbumInfo?) {
        try{
            // The cover skips the memory cache and keeps only decoded resources on disk. RGB_565
            // uses two bytes per pixel instead of four and drops alpha. dontTransform clears the
            // earlier CenterCrop, and centerCrop then adds one back.
            helper?.getView<ImageView>(R.id.iv_cover_url)?.let {
                GlideApp.with(fragment)
                        .asDrawable()
                        .load(item?.cover_url)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .error(R.mipmap.img_cover_placeholder)
                        .format(DecodeFormat.PREFER_RGB_565)
                        .transform(CenterCrop())
                        .dontTransform()
                        .centerCrop()
                        .into(it)
            }

            // The avatar is requested at the view's measured size. The same default image is shown
            // while loading and on failure.
            helper?.getView<CircleImageView>(R.id.iv_avatar_url)?.let {
                GlideApp.with(fragment)
                        .asDrawable()
                        .load(item?.avatar_url)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .override(it.measuredWidth, it.measuredHeight)
                        .placeholder(R.mipmap.ic_head_portrait_default)
                        .error(R.mipmap.ic_head_portrait_default)
                        .into(it)
            }
            helper?.getView<TextView>(R.id.tv_title)?.text = item?.album_title
            // Looks up the string through the fragment, which needs it to be attached; if it is
            // not, the exception is caught below.
            helper?.getView<TextView>(R.id.tv_num)?.text = String.format(fragment.getString(R.string.mine_my_order_page_count),
                    item?.nums)

            // These three registrations send taps on the avatar, title and cover to the adapter's
            // item-child click listener.
            helper?.addOnClickListener(R.id.iv_avatar_url)
            helper?.addOnClickListener(R.id.tv_title)
            helper?.addOnClickListener(R.id.iv_cover_url)
        }catch (e: Exception){
            e.printStackTrace()
        }

    }
}
