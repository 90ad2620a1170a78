/*
 * Binds VIP plan rows. The chosen plan gets a tinted background. Each row shows a cover, a name
 * and a price tinted with the item's own colour string, an optional price note and, for discounted
 * plans, the old price struck through. When is_discount() returns "1", the main price shows
 * discount and the regular price moves to tv_old_price. Otherwise only the regular price appears.
 * Amounts come from AmountUtil.formatAmount2, followed by the symbol from SymbolUtil. An exception
 * anywhere is printed and ends binding of that row early.
 */
package com.xxx.mipan.adapter.data

import android.app.Activity
import android.graphics.Color
import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.xxx.mipan.GlideApp
import com.xxx.mipan.R
import com.xxx.mipan.utils.AmountUtil
import com.xxx.mipan.utils.SymbolUtil
import com.xxx.networklibrary.response.VIPInfo

class VIPAdapter(private val activity: Activity) :
    BaseQuickAdapter<VIPInfo, BaseViewHolder>(R.layout.item_vip, null) {
    override fun convert(helper: BaseViewHolder?, item: VIPInfo?) {
        try {
            // Unchosen rows are painted white explicitly, so a recycled holder never keeps another
            // row's tint.
            helper?.getView<RelativeLayout>(R.id.rl_root)?.apply {
                setBackgroundColor(
                    Color.parseColor((if (item?.isChoice == true) "#FFF7EFFC" else "#FFFFFFFF"))
                )
            }
            helper?.getView<ImageView>(R.id.iv_album_cover)?.apply {
                // This list keeps covers in the memory cache and sizes them to 100 pixels before
                // the center crop.
                GlideApp.with(activity)
                    .asBitmap()
                    .load(item?.cover)
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .placeholder(R.drawable.img_empty)
                    .format(DecodeFormat.PREFER_RGB_565)
                    .override(100)
                    .transform(CenterCrop())
                    .into(this)
            }
            helper?.getView<TextView>(R.id.tv_album_name)?.apply {
                text = item?.name
                // A null or malformed colour string makes parseColor throw. The catch falls back
                // to black, so the rest of the row still binds.
                val color = try {
                    Color.parseColor(item?.color)
                } catch (e: Exception) {
                    e.printStackTrace()
                    Color.BLACK
                }
                setTextColor(color)
            }
            helper?.getView<TextView>(R.id.tv_desc)?.apply {
                text = item?.desc
            }
            val price = item?.price
            // The symbol is appended after the amount rather than placed before it.
            val currentSymbol = SymbolUtil.getCurrentSymbol(activity.applicationContext)
            helper?.getView<TextView>(R.id.tv_price)?.apply {
                text = if ("1" == item?.is_discount()) {
                    "%s%s".format(AmountUtil.formatAmount2(item?.discount),currentSymbol)
                } else {
                    "%s%s".format(AmountUtil.formatAmount2(price), currentSymbol)
                }

                val color = try {
                    Color.parseColor(item?.color)
                } catch (e: Exception) {
                    e.printStackTrace()
                    Color.BLACK
                }
                setTextColor(color)
            }

            helper?.getView<TextView>(R.id.tv_price_desc)?.apply {
                val priceDesc = item?.aboutPrice
                // Null and empty notes both hide the view with GONE, which collapses its space.
                if (priceDesc.isNullOrEmpty()) {
                    visibility = View.GONE
                } else {
                    visibility = View.VISIBLE
                    text = item?.aboutPrice
                }
            }

            helper?.getView<TextView>(R.id.tv_old_price)?.apply {
                if ("1" == item?.is_discount()) {
                    visibility = View.VISIBLE
                    text = "%s%s".format(AmountUtil.formatAmount2(price),currentSymbol)
                } else {
                    visibility = View.GONE
                }
                // Assigning flags replaces every paint flag with strike-through only, so the next
                // line restores the anti-aliasing that this assignment cleared.
                paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
                paint.isAntiAlias = true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
