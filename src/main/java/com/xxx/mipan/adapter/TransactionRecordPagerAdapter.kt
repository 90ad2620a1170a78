/*
 * Shows six transaction-record tabs, one per TransactionRecordPosition filter. All six fragments
 * are built once, when the adapter is constructed. getItem hands back those same instances rather
 * than new ones, so refreshAll reaches every tab through the fields the adapter holds.
 */
package com.xxx.mipan.adapter

import android.content.Context
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.xxx.mipan.R
import com.xxx.mipan.enums.TransactionRecordPosition
import com.xxx.mipan.fragment.TransactionRecordFragment

/**
 * 交易记录ViewPager适配器
 *
 */
class TransactionRecordPagerAdapter(private val context: Context, fm: FragmentManager) : FragmentPagerAdapter(fm) {
    /**
     * Field order matches tab order, from ALL at position 0 through PAYMENT at position 5.
     */
    private val allRecords: TransactionRecordFragment = TransactionRecordFragment.newInstance(TransactionRecordPosition.ALL)
    private val comeInRecords: TransactionRecordFragment = TransactionRecordFragment.newInstance(TransactionRecordPosition.COME_IN)
    private val rebateRecords: TransactionRecordFragment = TransactionRecordFragment.newInstance(TransactionRecordPosition.REBATE)
    private val rechargeRecords: TransactionRecordFragment = TransactionRecordFragment.newInstance(TransactionRecordPosition.RECHARGE)
    private val withdrawRecords: TransactionRecordFragment = TransactionRecordFragment.newInstance(TransactionRecordPosition.WITHDRAW_CASH)
    private val paymentRecords: TransactionRecordFragment = TransactionRecordFragment.newInstance(TransactionRecordPosition.PAYMENT)

    /**
     * Calls releaseReferences on all six fragments, whether or not their pages have been shown
     * yet.
     */
    fun refreshAll() {
        allRecords.releaseReferences()
        comeInRecords.releaseReferences()
        rebateRecords.releaseReferences()
        rechargeRecords.releaseReferences()
        withdrawRecords.releaseReferences()
        paymentRecords.releaseReferences()
    }

    override fun getCount(): Int {
        return 6
    }

    /**
     * The return type is narrowed to TransactionRecordFragment, so callers get the concrete type
     * without a cast. Any position outside 1..5, including 0, returns allRecords.
     */
    override fun getItem(position: Int): TransactionRecordFragment {
        return when (position) {
            1 -> comeInRecords
            2 -> rebateRecords
            3 -> rechargeRecords
            4 -> withdrawRecords
            5 -> paymentRecords
            else -> allRecords
        }
    }

    /**
     * Titles use the same position order as getItem, with position 0 as the all tab, and any other
     * position gets null.
     */
    override fun getPageTitle(position: Int): CharSequence? {
        return when (position) {
            1 -> context.getString(R.string.come_in)
            0 -> context.getString(R.string.all)
            2 -> context.getString(R.string.rebate)
            3 -> context.getString(R.string.recharge)
            4 -> context.getString(R.string.withdraw_cash)
            5 -> context.getString(R.string.payment)
            else -> null
        }
    }
}
