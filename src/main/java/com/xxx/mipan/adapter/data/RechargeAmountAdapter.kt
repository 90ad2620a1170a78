/*
 * Shows recharge amounts as checkboxes labelled with a price followed by a currency label, and
 * tracks which one is chosen. The choice is held both in each item's isChose flag and in
 * checkedItem. setNewData preselects the first entry and a child click moves the choice, and both
 * report it through OnCheckedChangedListener. Register that listener before loading data, or the
 * automatic first selection is not reported.
 */
package com.xxx.mipan.adapter.data

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatCheckBox
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.xxx.mipan.R
import com.xxx.networklibrary.response.RechargeAmountListInfo.RechargeAmountInfo

class RechargeAmountAdapter(private val context: Context, private val currencyCode: String?) :
        BaseQuickAdapter<RechargeAmountInfo, BaseViewHolder>(R.layout.item_recharge_amount, null),
        BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Holds the entry last marked chosen by setNewData or a click. It stays null until a non-empty
     * list arrives, and code outside the adapter can read it but not set it.
     */
    var checkedItem: RechargeAmountInfo? = null
        private set

    init {
        setOnItemChildClickListener(this)
    }

    /**
     * Maps USD and CNY to string resources. Any other code, null included, is returned unchanged.
     */
    private fun getCurrencyLabel(): String? {
        return when (currencyCode) {
            "USD" -> context.getString(R.string.usd_label)
            "CNY" -> context.getString(R.string.cny_label)
            else -> currencyCode
        }
    }

    override fun convert(helper: BaseViewHolder?, item: RechargeAmountInfo?) {
        helper?.addOnClickListener(R.id.cb_price)
        helper?.getView<AppCompatCheckBox>(R.id.cb_price)?.apply {
            text = "%s%s".format(item?.price, getCurrencyLabel())
            isChecked = item?.isChose ?: false
        }
    }

    /**
     * For a three-entry list, the first entry gets isChose = true and is reported before
     * super.setNewData binds the rows. A null or empty list leaves checkedItem as it was.
     */
    override fun setNewData(data: MutableList<RechargeAmountInfo>?) {
        data?.also {
            if (it.isNotEmpty()) {
                it.first().isChose = true
                checkedItem = it.first()
                onCheckedChangedListener?.onCheckedChanged(checkedItem, getCurrencyLabel())
            }
        }
        super.setNewData(data)
    }

    /**
     * Clears every flag and refreshes all rows, then flags the clicked entry. The entry is read
     * from the adapter passed in, so position must index the current data.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        data.forEach {
            it.isChose = false
        }
        notifyDataSetChanged()
        val item = adapter?.getItem(position) as RechargeAmountInfo
        item.isChose = true
        notifyItemChanged(position)
        checkedItem = item
        onCheckedChangedListener?.onCheckedChanged(checkedItem, getCurrencyLabel())
    }

    private var onCheckedChangedListener: OnCheckedChangedListener? = null

    interface OnCheckedChangedListener {
        fun onCheckedChanged(item: RechargeAmountInfo?, currencyCode: String?)
    }

    fun setOnCheckedChangedListener(listener: OnCheckedChangedListener) {
        this.onCheckedChangedListener = listener
    }
}
