/*
 * Hosts a tabbed screen of order records. onCreate inflates the layout, wires the toolbar's left
 * icon to a listener that finishes the screen, and binds a fixed, fill-width TabLayout to a
 * ViewPager whose pages come from OrderStatusPagerAdapter. setupWithViewPager runs before the
 * adapter is attached, and the TabLayout still builds its tabs from that adapter once it is set.
 */
package com.xxx.mipan.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.google.android.material.tabs.TabLayout
import com.jaeger.library.StatusBarUtil
import com.xxx.mipan.R
import com.xxx.mipan.adapter.OrderStatusPagerAdapter
import kotlinx.android.synthetic.main.activity_my_order_record.*

class MyOrderRecordActivity : BaseActivity() {

    companion object {
        /**
         * Does nothing when activity is null, because the safe call skips startActivity.
         */
        fun start(activity: BaseActivity?) {
            activity?.startActivity(Intent(activity, MyOrderRecordActivity::class.java))
        }
    }

    override fun requiresLogin(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_order_record)
        StatusBarUtil.setLightMode(this)

        ib_toolbar_left_icon.setOnClickListener(
            OrderRecordCloseListener(
                this
            )
        )
        view_toolbar_underline.visibility = View.GONE

        tab_layout.tabGravity = TabLayout.GRAVITY_FILL
        tab_layout.tabMode = TabLayout.MODE_FIXED
        tab_layout.setupWithViewPager(view_pager)
        view_pager.adapter =
            OrderStatusPagerAdapter(
                applicationContext,
                supportFragmentManager
            )
    }

    // Keeps a strong reference to the activity for as long as the toolbar button holds this
    // listener. onClick uses finishAfterTransition, so any exit transition can play before the
    // screen closes.
    private class OrderRecordCloseListener : View.OnClickListener {
        private var activity: MyOrderRecordActivity

        @Suppress("MemberVisibilityCanPrivate")
        constructor(activity: MyOrderRecordActivity) {
            this.activity = activity
        }

        override fun onClick(v: View?) {
            activity.finishAfterTransition()
        }
    }
}
