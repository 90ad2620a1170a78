/*
 * The refresh view is found inside the fragment's current view on every click, so the retry keeps
 * working after the view is recreated; the clicked view goes unused.
 */
package com.xxx.mipan.fragment

import android.view.View
import com.xxx.mipan.R
import com.xxx.mipan.view.XRefreshView

/**
 * Same retry as FollowServerErrorRetryListener, rerunning the owner's refresh with its swipe layout.
 */
internal class FollowNetworkErrorRetryListener(private val owner: FollowAlbumFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        owner.apply {
            onRefresh(requireView().findViewById<XRefreshView>(R.id.swipe_refresh_layout))
        }
    }
}
