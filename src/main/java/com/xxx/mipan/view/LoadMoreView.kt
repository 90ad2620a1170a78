/*
 * Points the adapter's load-more footer at view_load_more and at the three child views the base
 * class switches between. Subclasses can override any of these ids.
 */
package com.xxx.mipan.view

import com.xxx.mipan.R

/**
 * The list footer that shows loading, a tap-to-retry failure or the end of the list.
 */
open class LoadMoreView : com.chad.library.adapter.base.loadmore.LoadMoreView() {

    override fun getLayoutId(): Int = R.layout.view_load_more

    override fun getLoadingViewId(): Int = R.id.load_more_loading_view

    override fun getLoadFailViewId(): Int = R.id.load_more_load_fail_view

    override fun getLoadEndViewId(): Int = R.id.load_more_load_end_view
}
