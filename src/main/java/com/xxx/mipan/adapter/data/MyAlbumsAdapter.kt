/*
 * Binds the user's own albums into item_my_albums. Each row shows the cover, page count, price
 * with a currency icon, browse count and creation date. An upload progress bar appears while fewer
 * photos have been uploaded than the album holds. The bar and the public isUploadComplete both
 * derive from calculateProgress, so they always agree. Clicks on the cover, an options icon and an
 * album-state label are registered for the adapter's child-click listener.
 */
package com.xxx.mipan.adapter.data

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.xxx.common.utils.ChannelProvider
import com.xxx.common.util.TimeFormatter
import com.xxx.common.ui.ImageResourceSetter
import com.xxx.mipan.GlideApp
import com.xxx.mipan.R
import com.xxx.mipan.utils.AmountUtil
import com.xxx.mipan.view.UploadProgressView
import com.xxx.networklibrary.response.AlbumInfo
import me.grantland.widget.AutofitTextView

class MyAlbumsAdapter(private val activity: Activity) :
    BaseQuickAdapter<AlbumInfo, BaseViewHolder>(R.layout.item_my_albums, null) {

    // Share of uploaded photos out of the album's total
    private fun calculateProgress(item: AlbumInfo?): Float {
        // A missing or unparsable upload count counts as 0 uploaded.
        val upload: Float = try {
            item?.upload?.toFloat() ?: 0f
        } catch (e: Exception) {
            0f
        }
        // A missing or unparsable total falls back to 1. For example, upload "3" with nums "12"
        // gives 0.25.
        val nums: Float = try {
            item?.nums?.toFloat() ?: 1f
        } catch (e: Exception) {
            1f
        }
        // The ratio is not clamped, so more uploads than nums gives a value above 1, which still
        // counts as complete.
        return upload / nums
    }

    override fun convert(helper: BaseViewHolder?, item: AlbumInfo?) {
        helper?.getView<ImageView>(R.id.iv_photo)?.let {
            GlideApp.with(activity)
                .asDrawable()
                .load(item?.cover_url)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .format(DecodeFormat.PREFER_RGB_565)
                .transform(CenterCrop())
                .centerCrop()
                .into(it)
        }

        val progressView: UploadProgressView? = helper?.getView(R.id.pv_progress)
        val tvNum: TextView? = helper?.getView(R.id.tv_num)
        val tvTitle: AutofitTextView? = helper?.getView(R.id.tv_title)
        // The currency icon is chosen on every bind from the channel: RMB channels get
        // icon_price_rmb, and all others get the dollar icon.
        val tvPrice: AutofitTextView? = helper?.getView<AutofitTextView?>(R.id.tv_ri_price)?.apply {
            val resId: Int = if(ChannelProvider.isRmbChannel(activity.applicationContext)) {
                R.mipmap.icon_price_rmb
            } else {
                R.mipmap.icon_price_dollar
            }
            ImageResourceSetter.setDrawable(this, resId)
        }
        val tvBrowse: AutofitTextView? = helper?.getView(R.id.tv_amount)
        val tvCreateAt: AutofitTextView? = helper?.getView(R.id.tv_time)
        val tvNo: TextView? = helper?.getView(R.id.tv_no)
        // tv_no is hidden for every row of this adapter.
        tvNo?.visibility = View.GONE
        helper?.addOnClickListener(R.id.iv_photo)
        // One call registers both the options icon and the album-state label.
        helper?.addOnClickListener(R.id.iv_action_bar_option, R.id.tv_album_state)

        // For example, 5 of 20 uploaded shows the bar at 0.25, while 20 of 20 gives 1.0 and hides
        // it.
        if(isUploadComplete(item)){
            progressView?.visibility = View.GONE
        } else {
            progressView?.visibility = View.VISIBLE
            progressView?.progress = calculateProgress(item)
        }
        tvNum?.text = String.format(activity.getString(R.string.mine_my_order_page_count), item?.nums)
        tvTitle?.text = item?.album_title
        tvPrice?.text = AmountUtil.formatAmount2(item?.price)
        tvBrowse?.text = item?.browse
        tvCreateAt?.let {
            var time: Long = 0
            try {
                // Seconds are scaled to milliseconds. A parse failure leaves 0, and finally still
                // formats it.
                time = item?.create_at?.toLong()?.times(1000) ?: 0
            } catch (exception: Exception) {

            } finally {
                it.setText(TimeFormatter.formatDate(time))
            }
        }
    }

    /**
     * Public, so callers can test an item with the same rule the progress bar uses; returns true
     * once the ratio reaches 1.
     */
    fun isUploadComplete(item: AlbumInfo?): Boolean {
        return calculateProgress(item) >= 1
    }
}
