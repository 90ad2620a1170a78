/*
 * Provides the two pages of the user's order list, each a MyOrderFragment given an order status
 * value. Position 1 maps to OrderStatusEnum.PAYMENT with the removal_payment title. Position 0
 * maps to NON_PAYMENT with the unpaid title, as does any other position in getItem.
 */
package com.xxx.mipan.adapter

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.xxx.mipan.R
import com.xxx.mipan.enums.OrderStatusEnum
import com.xxx.mipan.fragment.MyOrderFragment

/**
 * 我的订单ViewPager适配器
 *
 */
class OrderStatusPagerAdapter(private val context: Context, fm: FragmentManager) : FragmentPagerAdapter(fm) {

    override fun getCount(): Int {
        return 2
    }

    override fun getItem(position: Int): Fragment {
        return MyOrderFragment.newInstance(if (position == 1) OrderStatusEnum.PAYMENT.value else OrderStatusEnum.NON_PAYMENT.value)
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return when (position) {
            1 -> context.getString(R.string.removal_payment)
            0 -> context.getString(R.string.unpaid)
            else -> null
        }
    }
}
