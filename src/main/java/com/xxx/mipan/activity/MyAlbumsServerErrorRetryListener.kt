/*
 * Same action as the request-error retry: the view found by id at click time goes to
 * MyAlbumsActivity.onRefresh.
 */
package com.xxx.mipan.activity

import android.view.View
import com.xxx.mipan.R
import com.xxx.mipan.view.XRefreshView

/**
 * A click runs the owner activity's refresh against its swipe refresh layout.
 */
class MyAlbumsServerErrorRetryListener(private val activity: MyAlbumsActivity) : View.OnClickListener {

    override fun onClick(view: View?) {
        with(activity) {
            val swipeRefreshLayout = findViewById<XRefreshView>(R.id.swipe_refresh_layout)
            onRefresh(swipeRefreshLayout)
        }

    }

}
