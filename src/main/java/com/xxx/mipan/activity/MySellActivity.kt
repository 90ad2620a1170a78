/*
 * Shows the user's sales as tabs. onCreate inflates the layout, hides the toolbar underline, and
 * connects a fixed, fill-width TabLayout to a ViewPager backed by OrderListPagerAdapter. The
 * toolbar's left icon closes the screen through a small listener class.
 */
package com.xxx.mipan.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.google.android.material.tabs.TabLayout
import com.jaeger.library.StatusBarUtil
import com.xxx.mipan.R
import com.xxx.mipan.adapter.OrderListPagerAdapter
import kotlinx.android.synthetic.main.activity_my_sell.*

class MySellActivity : BaseActivity() {

    companion object {
        /**
         * A null activity means nothing is started.
         */
        fun start(activity: BaseActivity?) {
            activity?.startActivity(Intent(activity, MySellActivity::class.java))
        }
    }

    override fun requiresLogin(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_sell)
        StatusBarUtil.setLightMode(this)

        ib_toolbar_left_icon.setOnClickListener(
            MySellCloseListener(
                this
            )
        )
        view_toolbar_underline.visibility = View.GONE

        tab_layout.tabGravity = TabLayout.GRAVITY_FILL
        tab_layout.tabMode = TabLayout.MODE_FIXED
        tab_layout.setupWithViewPager(view_pager)
        // The adapter gets applicationContext rather than the activity, so the pages it builds
        // cannot reach this screen through that context.
        view_pager.adapter =
            OrderListPagerAdapter(
                applicationContext,
                supportFragmentManager
            )
    }

    // On a click, the screen ends with finishAfterTransition, using the activity it was given when
    // it was built.
    private class MySellCloseListener : View.OnClickListener {
        private var activity: MySellActivity

        @Suppress("MemberVisibilityCanPrivate")
        constructor(activity: MySellActivity) {
            this.activity = activity
        }

        override fun onClick(v: View?) {
            activity.finishAfterTransition()
        }
    }
}
