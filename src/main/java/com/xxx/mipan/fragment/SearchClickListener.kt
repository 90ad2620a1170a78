/*
 * Opens the search screen from the tabs fragment's activity, which must be a MainActivity or the
 * cast throws.
 */
package com.xxx.mipan.fragment

import android.view.View
import com.xxx.mipan.activity.MainActivity
import com.xxx.mipan.activity.SearchActivity

internal class SearchClickListener(private val fragment: TabsFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        SearchActivity.start(fragment.activity as MainActivity)
    }
}
