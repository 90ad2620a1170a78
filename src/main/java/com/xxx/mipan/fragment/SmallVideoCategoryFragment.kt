/*
 * Small-video category screen. onViewCreated sets the tab strip to filled, scrollable tabs, links
 * it to the pager and then requests the category list. A successful reply installs a
 * SmallVideoCategoryPagerAdapter with one SmallVideoListFragment page per category. The
 * subscription is handed to addDisposable from BaseFragment.
 */
package com.xxx.mipan.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.tabs.TabLayout
import com.xxx.mipan.R
import com.xxx.mipan.adapter.SmallVideoCategoryPagerAdapter
import com.xxx.networklibrary.RetrofitManager
import com.xxx.networklibrary.enums.CateType
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.android.synthetic.main.fragment_album_category.*

class SmallVideoCategoryFragment : BaseFragment() {

    // The pager gets an adapter only for code 0 with a non-null list. Any other reply or an error
    // leaves it empty, with no retry.
    private fun loadCategories() {
        RetrofitManager.getAlbumCategoryList(applicationContext, CateType.SMALL_VIDEO_CATE_LIST)
            .subscribeBy(onNext = {
                if (0 == it.code) {
                    val data = it.content?.list
                    data?.let {
                        // childFragmentManager ties the category pages' fragments to this fragment
                        // rather than to the host activity.
                        view_pager.adapter = SmallVideoCategoryPagerAdapter(childFragmentManager, it)
                    }
                }
            }, onError = {
                it.printStackTrace()
            }, onComplete = {
            })
            .let {
                // Registered through addDisposable; nothing else holds the subscription.
                addDisposable(it)
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This changes the host activity's window, not just this fragment.
        activity?.window?.statusBarColor = Color.TRANSPARENT
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        // The view is not attached to the container here; the fragment system adds the returned
        // view itself.
        return inflater.inflate(R.layout.fragment_album_category, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tab_layout.tabGravity = TabLayout.GRAVITY_FILL
        // Scrollable mode keeps any number of categories on one row of tabs that scrolls sideways
        // instead of squeezing the tabs.
        tab_layout.tabMode = TabLayout.MODE_SCROLLABLE
        // The tabs are linked before any adapter exists. They fill from the pager once the
        // categories arrive.
        tab_layout.setupWithViewPager(view_pager)
        loadCategories()
    }

}
