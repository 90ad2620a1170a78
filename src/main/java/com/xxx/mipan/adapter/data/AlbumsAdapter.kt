/*
 * Binds AlbumInfo rows into item_albums for a list hosted by an Activity. Each row shows the cover
 * via Glide, the page count, title, browse count and creation date. An unlock button appears only
 * for albums that are both not bought and not free. Taps on the cover and the unlock button go to
 * the adapter's child-click listener. Unlike AlbumAdapter there is no surrounding try, so only the
 * timestamp parsing is guarded.
 */
package com.xxx.mipan.adapter.data

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.xxx.common.util.TimeFormatter
import com.xxx.mipan.GlideApp
import com.xxx.mipan.R
import com.xxx.mipan.enums.IsBuyStatus
import com.xxx.mipan.enums.IsFreeStatus
import com.xxx.networklibrary.response.AlbumInfo
import me.grantland.widget.AutofitTextView

class AlbumsAdapter(private val activity: Activity) :
    BaseQuickAdapter<AlbumInfo, BaseViewHolder>(R.layout.item_albums, null) {
    override fun convert(helper: BaseViewHolder?, item: AlbumInfo?) {
        helper?.getView<ImageView>(R.id.iv_photo)?.let {
            GlideApp.with(activity)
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
        helper?.getView<TextView>(R.id.tv_num)?.text = String.format(activity.getString(R.string.mine_my_order_page_count), item?.nums)
        helper?.getView<AutofitTextView>(R.id.tv_title)?.text = item?.album_title
        helper?.getView<AutofitTextView>(R.id.tv_amount)?.text = item?.browse
        helper?.getView<AutofitTextView>(R.id.tv_time)?.let {
            var time: Long = 0
            try {
                // create_at is read as seconds and scaled to milliseconds, so "120" becomes
                // 120000. A null item or field gives 0.
                time = item?.create_at?.toLong()?.times(1000) ?: 0
            } catch (exception: Exception) {

            } finally {
                // Runs in finally so the text is set even when parsing throws; a non-numeric
                // create_at reaches the formatter as 0.
                it.setText(TimeFormatter.formatDate(time))
            }
        }
        helper?.getView<AppCompatButton>(R.id.btn_unlock)?.let {
            // Visible only when isbuy equals NOT_BUY's value and isfree equals NOT_FREE's value.
            // Any other combination uses GONE, so the button takes no space.
            it.visibility = if(IsBuyStatus.NOT_BUY.value == item?.isbuy && IsFreeStatus.NOT_FREE.value == item?.isfree)
                View.VISIBLE else View.GONE
        }

        helper?.addOnClickListener(R.id.iv_photo)
        helper?.addOnClickListener(R.id.btn_unlock)
    }
}
