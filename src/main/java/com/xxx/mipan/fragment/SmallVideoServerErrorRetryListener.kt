/*
 * Each tap calls the fragment's onRefresh with its swipe_refresh_layout, found through Kotlin
 * synthetic view access. The tapped view itself is ignored.
 */
package com.xxx.mipan.fragment

import android.view.View
import kotlinx.android.synthetic.main.fragment_video_list.*

internal class SmallVideoServerErrorRetryListener(private val callback: SmallVideoListFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Retrying after a server error reruns the fragment's first-page load.
        callback.onRefresh(callback.swipe_refresh_layout)
    }
}
