/*
 * Holds an AlbumCategoryActivity; each click looks up its XRefreshView by id instead of keeping
 * the view, then calls autoRefresh.
 */
package com.xxx.mipan.activity

import android.view.View
import com.xxx.mipan.R
import com.xxx.mipan.view.XRefreshView

class AlbumCategoryRequestErrorRetryListener(private val activity: AlbumCategoryActivity) : View.OnClickListener {

    /**
     * Starts a refresh on the activity's swipe_refresh_layout view when clicked.
     */
    override fun onClick(v: View?) {
        activity.findViewById<XRefreshView>(R.id.swipe_refresh_layout).autoRefresh()
    }
}
