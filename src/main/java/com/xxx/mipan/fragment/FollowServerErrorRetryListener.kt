/*
 * Click handler that looks up the swipe refresh view by id in the fragment's current view and
 * passes it to the fragment's onRefresh; the clicked view is unused.
 */
package com.xxx.mipan.fragment

import android.view.View
import com.xxx.mipan.R
import com.xxx.mipan.view.XRefreshView

/**
 * Retries by rerunning the owner's refresh; requireView throws if its view is gone.
 */
internal class FollowServerErrorRetryListener(private val owner: FollowAlbumFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        owner.apply {
            onRefresh(requireView().findViewById<XRefreshView>(R.id.swipe_refresh_layout))
        }
    }
}
