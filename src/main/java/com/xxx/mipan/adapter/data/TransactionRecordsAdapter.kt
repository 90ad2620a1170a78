/*
 * Renders transaction rows: album title, a nickname shown only for album orders, a formatted time
 * and a signed, coloured amount. The timestamp and the price arrive as strings and are parsed
 * inside try blocks. Missing or malformed values become zero.
 */
package com.xxx.mipan.adapter.data

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.xxx.common.util.TimeFormatter
import com.xxx.mipan.R
import com.xxx.mipan.enums.OrderType
import com.xxx.mipan.utils.AmountUtil
import com.xxx.networklibrary.response.TransactionInfo

class TransactionRecordsAdapter :
    BaseQuickAdapter<TransactionInfo, BaseViewHolder>(R.layout.item_transaction_records, null) {
    override fun convert(helper: BaseViewHolder?, item: TransactionInfo?) {
        helper?.getView<TextView>(R.id.tv_album_title)?.apply {
            text = item?.album_title
        }
        helper?.getView<TextView>(R.id.tv_user_name)?.apply {
            text = item?.nickname
            // VIP and video orders hide the name but keep its space, while album orders show it.
            when(item?.type){
                OrderType.VIP.value, OrderType.VIDEO.value -> {
                    visibility = View.INVISIBLE
                }
                OrderType.ALBUM.value -> {
                    visibility = View.VISIBLE
                }
            }
        }
        helper?.getView<TextView>(R.id.tv_time)?.apply {
            val time = try {
                // create_at is treated as seconds and scaled to milliseconds, so "1600000000"
                // becomes 1600000000000. A parse failure yields 0.
                item?.create_at?.toLong()?.times(1000L) ?: 0L
            } catch (e: Exception) {
                0L
            }
            text = TimeFormatter.formatRecordTime(time)
        }
        val price = try {
            item?.price?.toDouble() ?: 0.0
        } catch (e: Exception) {
            0.0
        }
        helper?.getView<TextView>(R.id.tv_amount)?.apply {
            // Zero and positive prices get a "+" prefix and the first colour. Negative prices get
            // no added sign, so any minus comes from the formatted price text.
            val border = if (price >= 0.0) "+" else ""
            text = "%s%s".format(border, AmountUtil.formatAmount2(item?.price));
            setTextColor(Color.parseColor(if (price >= 0.0) "#5300FF" else "#FF006F"))
        }
    }
}
