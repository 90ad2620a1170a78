/*
 * Each click finds the XRefreshView by id and passes it to MyAlbumsActivity.onRefresh, running the
 * activity's refresh directly rather than the view's autoRefresh.
 */
package com.xxx.mipan.activity

import android.view.View
import com.xxx.mipan.R
import com.xxx.mipan.view.XRefreshView

/**
 * A retry click runs the same refresh as a pull on the swipe refresh layout.
 */
class MyAlbumsRequestErrorRetryListener(private val activity: MyAlbumsActivity) : View.OnClickListener {

    override fun onClick(view: View?) {
        with(activity) {
            val swipeRefreshLayout = findViewById<XRefreshView>(R.id.swipe_refresh_layout)
            onRefresh(swipeRefreshLayout)
        }
    }

}
