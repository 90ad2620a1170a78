/*
 * Calls the fragment's onRefresh with its swipe_refresh_layout, found through Kotlin synthetic
 * view access, on every tap. The tapped view is not used.
 */
package com.xxx.mipan.fragment

import android.view.View
import kotlinx.android.synthetic.main.fragment_video_list.*

internal class SmallVideoNetworkErrorRetryListener(private val callback: SmallVideoListFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Retrying after a network failure reruns the same first-page load.
        callback.onRefresh(callback.swipe_refresh_layout)
    }
}
