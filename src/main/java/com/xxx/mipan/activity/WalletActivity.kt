/*
 * Shows the wallet screen: a TabLayout is linked to a ViewPager whose transaction-record pages
 * come from TransactionRecordPagerAdapter. Selecting a tab updates the header: it shows the
 * toolbar right text for the withdraw and recharge tabs, fills the balance from that page's
 * lastSummary and sets a tip label naming the amount type with the currency symbol. setHeader lets
 * callers push a new amount, but it only takes effect for the tab that is selected. Clicking the
 * toolbar right text opens a different screen depending on the selected tab, and onTabUnselected
 * hides that text again.
 */
package com.xxx.mipan.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.jaeger.library.StatusBarUtil
import com.xxx.common.enums.LanguageEnum
import com.xxx.common.utils.LanguageHelper
import com.xxx.mipan.R
import com.xxx.mipan.adapter.TransactionRecordPagerAdapter
import com.xxx.mipan.enums.TransactionRecordPosition
import com.xxx.mipan.utils.AmountUtil
import com.xxx.mipan.utils.SymbolUtil

/**
 * 流水记录
 */
class WalletActivity : BaseActivity(), TabLayout.BaseOnTabSelectedListener<TabLayout.Tab>, View.OnClickListener {

    /**
     * Created in onCreate and set back to null in onDestroy, so onTabSelected reads a null item
     * and passes a null amount to the formatter once the activity is destroyed.
     */
    private var pagerAdapter: TransactionRecordPagerAdapter? = null


    companion object {
        /**
         * Does nothing for a null activity and passes no extras.
         */
        fun launch(activity: BaseActivity?) {
            if (activity != null) {
                val intent = Intent(activity, WalletActivity::class.java)
                activity.startActivity(intent)
            }
        }
    }

    override fun requiresLogin(): Boolean {
        return true
    }

    /**
     * Created lazily by getCachedView and maps a view id to the view found for it. A stored null
     * is treated as a miss, so the id is looked up again on the next call.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * 更新余额提示
     * @param position 位置
     */
    private fun updateBalanceTip(position: Int) {
        val balanceTip = findViewById<TextView>(R.id.tv_balance_tip)
        // Each known position gives "label（symbol）" with full-width parentheses; the ALL tab, for
        // example, gives the total-balance text followed by the current currency symbol.
        val tipStr: String? = if (position == TransactionRecordPosition.ALL.value) {
            // 总余额
            String.format("%s（%s）", getString(R.string.text_total_balance), SymbolUtil.getCurrentSymbol(applicationContext))
        } else if (position == TransactionRecordPosition.RECHARGE.value) {
            // 充值
            String.format("%s（%s）", getString(R.string.browsing_wallet_recharge), SymbolUtil.getCurrentSymbol(applicationContext))
        } else if (position == TransactionRecordPosition.WITHDRAW_CASH.value) {
            // 提现
            String.format("%s（%s）", getString(R.string.text_can_withdraw), SymbolUtil.getCurrentSymbol(applicationContext))
        } else if (position == TransactionRecordPosition.PAYMENT.value) {
            // 消费
            String.format("%s（%s）", getString(R.string.amount_of_consumption), SymbolUtil.getCurrentSymbol(applicationContext))
        } else if (position == TransactionRecordPosition.COME_IN.value) {
            // 收益
            String.format("%s（%s）", getString(R.string.amount_of_revenue), SymbolUtil.getCurrentSymbol(applicationContext))
        } else if (position == TransactionRecordPosition.REBATE.value) {
            // 返利
            String.format("%s（%s）", getString(R.string.rebate_amount), SymbolUtil.getCurrentSymbol(applicationContext))
        } else {
            // A position that matches no TransactionRecordPosition clears the tip, because the
            // null is assigned to the text.
            null
        }
        balanceTip.text = tipStr
    }

    /**
     * 设置头部的内容
     * @param position 位置
     * @param amount  金额
     */
    fun setHeader(position: TransactionRecordPosition, amount: String?) {
        Log.i("kongqw", "setHeader position = ${position.value} amount = " + amount)
        val tabLayout = findViewById<TabLayout>(R.id.tab_layout)
        // Positions are compared through TransactionRecordPosition.value, so those values must
        // match the tab indexes in the adapter's page order.
        val currentPosition = tabLayout.selectedTabPosition
        // 不是当前显示的，不赋值
        if (currentPosition != position.value) return
        val balance = findViewById<TextView>(R.id.tv_balance)
        // The amount is formatted here with the same AmountUtil.formatAmount2 call that
        // onTabSelected uses, so both paths show the same style.
        balance.text = AmountUtil.formatAmount2(amount)
    }

    /**
     * 获取缓存的view对象
     * @param viewId viewId
     * @return view
     */
    fun getCachedView(@IdRes viewId: Int): View? {
        // Same lazy view cache as in the other activities; repeated calls for an id that was found
        // skip findViewById.
        if (viewCache == null) viewCache = hashMapOf()
        var view: View? = viewCache!![viewId]
        if (view == null) {
            view = findViewById<View>(viewId)
            viewCache!![viewId] = view
        }
        return view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wallet)
        StatusBarUtil.setLightMode(this)

        findViewById<ImageButton>(R.id.ib_toolbar_left_icon).setOnClickListener(WalletCloseListener(this))
        findViewById<TextView>(R.id.tv_toolbar_right_text).setOnClickListener(this)

        // Chinese uses fixed tabs that share the full width, and every other language uses
        // scrolling tabs.
        when (LanguageHelper.getLanguage(this)) {
            LanguageEnum.ZH -> {
                findViewById<TabLayout>(R.id.tab_layout).tabGravity = TabLayout.GRAVITY_FILL
                findViewById<TabLayout>(R.id.tab_layout).tabMode = TabLayout.MODE_FIXED
            }
            else -> {
                findViewById<TabLayout>(R.id.tab_layout).tabMode = TabLayout.MODE_SCROLLABLE
            }
        }

        val viewPager = findViewById<ViewPager>(R.id.view_pager)
        // Keeps up to five pages on each side of the current one, so neighbouring page fragments
        // are not torn down when the user switches tabs.
        viewPager.offscreenPageLimit = 5


        // TabLayout 关联 ViewPager
        findViewById<TabLayout>(R.id.tab_layout).setupWithViewPager(findViewById(R.id.view_pager))

        // Setting the adapter after setupWithViewPager lets the TabLayout rebuild its tabs from
        // the adapter's pages.
        pagerAdapter = TransactionRecordPagerAdapter(applicationContext, supportFragmentManager)
        findViewById<ViewPager>(R.id.view_pager).adapter = pagerAdapter

        // Registered last, so this activity only gets tab events after the tabs have been built
        // from the adapter.
        findViewById<TabLayout>(R.id.tab_layout).addOnTabSelectedListener(this)
    }

    override fun onDestroy() {
        // refreshAll is called on the adapter before the reference is dropped; any later tab
        // callback finds the adapter null.
        pagerAdapter?.refreshAll()
        pagerAdapter = null

        // Removed before super.onDestroy so the TabLayout stops calling back into this activity.
        findViewById<TabLayout>(R.id.tab_layout)?.removeOnTabSelectedListener(this)
        super.onDestroy()
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        tab?.let { selectedTab ->
            val position = selectedTab.position
            val rightText = findViewById<TextView>(R.id.tv_toolbar_right_text)
            // Only the withdraw and recharge tabs set the toolbar text; other tabs leave its
            // visibility alone and rely on onTabUnselected to hide it.
            when (position) {
                TransactionRecordPosition.WITHDRAW_CASH.value -> {
                    // 显示 提现帐号编辑
                    rightText.text = getString(R.string.withdraw_account_manager)
                    rightText.visibility = View.VISIBLE
                }
                TransactionRecordPosition.RECHARGE.value -> {
                    // 显示 充值记录
                    rightText.text = getString(R.string.wallet_payment_record)
                    rightText.visibility = View.VISIBLE
                }
                else -> {

                }
            }
            // Takes the amount last stored on the selected page, which may be null if that page
            // has not stored one yet.
            val item = pagerAdapter?.getItem(position)
            val amount = item?.lastSummary
            Log.i("kongqw", "amount = $amount")
            val balance = findViewById<TextView>(R.id.tv_balance)
            balance.text = AmountUtil.formatAmount2(amount)
            updateBalanceTip(position)
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
        val position: Int? = tab?.position

        // 隐藏 提现帐号编辑
        if (position != null && position == TransactionRecordPosition.WITHDRAW_CASH.value) {
            findViewById<TextView>(R.id.tv_toolbar_right_text).visibility = View.GONE
            return
        }
        // 充值记录
        if (position != null && position == TransactionRecordPosition.RECHARGE.value) {
            findViewById<TextView>(R.id.tv_toolbar_right_text).visibility = View.GONE
            return
        }
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

    override fun onClick(view: View?) {
        val toolbarRightText = findViewById<TextView>(R.id.tv_toolbar_right_text)
        // The click is matched by view identity, and the selected tab decides the target: the
        // withdraw tab opens WithdrawCashActivity, the recharge tab opens AccountRechargeActivity,
        // and any other tab does nothing.
        if (view == toolbarRightText) {
            // 显示 提现帐号编辑
            val position = findViewById<TabLayout>(R.id.tab_layout).selectedTabPosition
            if (position == TransactionRecordPosition.WITHDRAW_CASH.value) {
                WithdrawCashActivity.launch(this)
                return
            }
            // 去往 充值记录列表
            if (position == TransactionRecordPosition.RECHARGE.value) {
                AccountRechargeActivity.start(this)
                return
            }
        }
    }
}
