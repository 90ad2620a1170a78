/*
 * Shows the main tabs: a scrollable tab strip linked to a view pager filled by MainPagerAdapter,
 * plus a search button. All wiring happens in onViewCreated, once the layout's views exist.
 */
package com.xxx.mipan.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.tabs.TabLayout
import com.xxx.mipan.R
import com.xxx.mipan.adapter.MainPagerAdapter
import kotlinx.android.synthetic.main.fragment_tabs.*

class TabsFragment : BaseFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        activity?.window?.statusBarColor = Color.TRANSPARENT
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_tabs, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        tab_layout.tabGravity = TabLayout.GRAVITY_FILL
        tab_layout.tabMode = TabLayout.MODE_SCROLLABLE
        tab_layout.setupWithViewPager(view_pager)

        // Keeps up to three pages on each side of the current one alive, so nearby tabs are not
        // rebuilt when swiped to.
        view_pager.offscreenPageLimit = 3
        view_pager.adapter = MainPagerAdapter(applicationContext, childFragmentManager)

        ib_search.setOnClickListener(SearchClickListener(this))

        // onHiddenChanged fires only on show or hide changes, so it is called here once for the
        // first display.
        onHiddenChanged(false)
    }
}
