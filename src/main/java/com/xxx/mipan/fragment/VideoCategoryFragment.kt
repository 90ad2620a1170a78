/*
 * Sets up a tab strip that fills and scrolls, ties it to a pager, and then requests the video
 * category list from the network layer. Views are looked up on demand through getView, so the !!
 * calls hold only while the view exists. Pages appear only when a reply arrives. The subscription
 * then installs a pager adapter built from the list, and the tabs follow it.
 */
package com.xxx.mipan.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.xxx.mipan.R
import com.xxx.mipan.adapter.VideoCategoryPagerAdapter
import com.xxx.networklibrary.RetrofitManager
import com.xxx.networklibrary.enums.CateType
import io.reactivex.rxkotlin.subscribeBy

/**
 * Shows a scrollable tab strip bound to a pager whose pages come from the video category list.
 */
class VideoCategoryFragment : BaseFragment() {

    /**
     * Looked up from the current view on each access, so it is null before onCreateView and after
     * the view is destroyed.
     */
    private val tabLayout: TabLayout?
        get() = view?.findViewById(R.id.tab_layout)

    private val viewPager: ViewPager?
        get() = view?.findViewById(R.id.view_pager)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This changes the host activity's window, so the transparent status bar applies to the
        // whole activity and not only to this fragment.
        activity?.window?.statusBarColor = Color.TRANSPARENT
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_video_category, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // By this point getView already returns the inflated layout, so both property lookups find
        // their views.
        tabLayout!!.tabGravity = TabLayout.GRAVITY_FILL
        tabLayout!!.tabMode = TabLayout.MODE_SCROLLABLE
        // The tabs follow whichever adapter the pager gets later, and the pager has none until the
        // list arrives.
        tabLayout!!.setupWithViewPager(viewPager)
        loadAlbumCategories()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun loadAlbumCategories() {
        // subscribeBy takes onError, onComplete and then onNext by position. Errors go to
        // PrintStackTraceAction, completion goes to the no-op VideoCategoryCompleteAction, and
        // replies go to the trailing lambda.
        val albumCategoryList = RetrofitManager.getAlbumCategoryList(applicationContext, CateType.VIDEO_CATE_LIST)
        // Only a zero code with a non-null list installs the adapter; any other reply leaves the
        // pager without pages.
        addDisposable(albumCategoryList.subscribeBy(PrintStackTraceAction, VideoCategoryCompleteAction) {
            if (it.code == 0) {
                it.content?.list?.let {
                    // childFragmentManager ties the page fragments to this fragment's lifecycle.
                    viewPager!!.adapter = VideoCategoryPagerAdapter(childFragmentManager, it)
                }
            }
        })
    }
}
