/*
 * Binds SellInfo records into item_my_sell, showing the album title, the buyer's nickname inserted
 * into the sell_buyer format string, and the creation time as a date-time.
 */
package com.xxx.mipan.adapter.data

import android.content.Context
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.xxx.common.util.TimeFormatter
import com.xxx.mipan.R
import com.xxx.networklibrary.response.SellInfo

class MySellAdapter(private val context: Context) :
        BaseQuickAdapter<SellInfo, BaseViewHolder>
        (R.layout.item_my_sell, null) {
    override fun convert(helper: BaseViewHolder?, item: SellInfo?) {
        helper?.getView<TextView>(R.id.tv_title)?.text = item?.album_title
        helper?.getView<TextView>(R.id.tv_nickname)?.text =
                String.format(context.getString(R.string.sell_buyer), item?.buy_nickname)

        helper?.getView<TextView>(R.id.tv_time)?.let {
            var time: Long = 0
            try {
                // create_at holds seconds and is multiplied by 1000. A null or non-numeric value
                // leaves 0 for the formatter in finally.
                time = item?.create_at?.toLong()?.times(1000) ?: 0
            } catch (exception: Exception) {

            } finally {
                it.setText(TimeFormatter.formatDateTime(time))
            }
        }
    }
}
