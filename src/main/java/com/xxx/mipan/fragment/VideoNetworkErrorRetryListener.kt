/*
 * On a tap, finds the XRefreshView by id in the owner's current view and passes it to the owner's
 * onRefresh. The owner must have a view at that moment, because the view is read with !!.
 */
package com.xxx.mipan.fragment

import android.view.View
import com.xxx.mipan.R
import com.xxx.mipan.view.XRefreshView

/**
 * On tap, reloads page "1" after the request itself failed.
 */
class VideoNetworkErrorRetryListener(val owner: VideoListFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        owner.onRefresh(owner.view!!.findViewById<XRefreshView>(R.id.swipe_refresh_layout))
    }
}
