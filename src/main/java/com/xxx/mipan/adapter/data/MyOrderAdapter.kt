/*
 * Binds purchased orders, each an AlbumInfo, into item_my_order. Each row shows the cover via
 * Glide tied to the fragment, a page count for album orders only, the title, a full date-time, and
 * a tv_no label only when the order has a blockchain_url. Strings come from the separate context
 * passed in, while image loads follow the fragment's lifecycle.
 */
package com.xxx.mipan.adapter.data

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.xxx.common.util.TimeFormatter
import com.xxx.mipan.GlideApp
import com.xxx.mipan.R
import com.xxx.mipan.enums.OrderType
import com.xxx.networklibrary.response.AlbumInfo

class MyOrderAdapter(private val context: Context, private val fragment: Fragment) :
    BaseQuickAdapter<AlbumInfo, BaseViewHolder>(R.layout.item_my_order, null) {
    override fun convert(helper: BaseViewHolder?, item: AlbumInfo?) {
        helper?.getView<ImageView>(R.id.iv_order_cover)?.let {
            GlideApp.with(fragment)
                .asDrawable()
                .load(item?.cover_url)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .error(R.mipmap.img_cover_placeholder)
                .format(DecodeFormat.PREFER_RGB_565)
                .transform(CenterCrop())
                .error(R.mipmap.img_cover_placeholder)
                .centerCrop()
                .into(it)
        }

        helper?.getView<TextView>(R.id.tv_num)?.let {
            val type: String? = item?.type
            // Video and small-video orders hide the count, and album orders show it. Any other
            // type, including null, leaves the view's visibility and text as the holder last had
            // them.
            if(type == OrderType.VIDEO.value || type == OrderType.SMALL_VIDEO.value) {
                it.visibility = View.GONE
            } else if(type == OrderType.ALBUM.value) {
                it.visibility = View.VISIBLE
                it.text = String.format(context.getString(R.string.mine_my_order_page_count),
                        item?.nums)
            }

        }

        helper?.getView<TextView>(R.id.tv_title)?.text = item?.album_title
        helper?.getView<TextView>(R.id.tv_time)?.let {
            var time: Long = 0
            try {
                // Seconds are scaled to milliseconds. Unlike the album adapters, this row uses
                // formatDateTime.
                time = item?.create_at?.toLong()?.times(1000) ?: 0
            } catch (exception: Exception) {

            } finally {
                it.setText(TimeFormatter.formatDateTime(time))
            }
        }
        helper?.getView<TextView>(R.id.tv_no)?.let {
            // A null or empty blockchain_url hides the label.
            if(TextUtils.isEmpty(item?.blockchain_url)){
                it.visibility = View.GONE
            }else{
                it.visibility = View.VISIBLE
                // The click is registered only when the label is shown, so taps reach the
                // child-click listener only for orders that have a blockchain_url.
                helper.addOnClickListener(R.id.tv_no)
            }

        }
    }
}
