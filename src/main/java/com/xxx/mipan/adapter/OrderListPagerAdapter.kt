/*
 * Provides two seller-record pages, each a SellRecordFragment given an order status value.
 * Position 1 maps to OrderStatusEnum.PAYMENT with the sell_paid title. Position 0 maps to
 * NON_PAYMENT with sell_unpaid, as does any other position in getItem, so the unpaid tab comes
 * first.
 */
package com.xxx.mipan.adapter

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.xxx.mipan.R
import com.xxx.mipan.enums.OrderStatusEnum
import com.xxx.mipan.fragment.SellRecordFragment

/**
 * 购买记录-订单记录or提成记录ViewPager适配器
 */
class OrderListPagerAdapter(private val context: Context, fm: FragmentManager) : FragmentPagerAdapter(fm) {

    override fun getCount(): Int {
        return 2
    }

    override fun getItem(position: Int): Fragment {
        return SellRecordFragment.newInstance(if (position == 1) OrderStatusEnum.PAYMENT.value else OrderStatusEnum.NON_PAYMENT.value)
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return when (position) {
            1 -> context.getString(R.string.sell_paid)
            0 -> context.getString(R.string.sell_unpaid)
            else -> null
        }
    }
}
