/*
 * Builds the home screen from a scrollable tab strip tied to a view pager, and an image banner.
 * onViewCreated binds the tabs to the pager before the pager has an adapter, then starts two
 * independent requests whose subscriptions go to the base class's addDisposable. A category
 * response with code 0 and a non-null list becomes a ChannelAlbumPagerAdapter, and the tabs then
 * follow its pages. A banner response with code 0 configures and starts the banner. Errors from
 * either request are only printed.
 */
package com.xxx.mipan.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.tabs.TabLayout
import com.xxx.mipan.R
import com.xxx.mipan.adapter.ChannelAlbumPagerAdapter
import com.xxx.mipan.view.GlideImageLoader
import com.xxx.networklibrary.RetrofitManager
import com.xxx.networklibrary.enums.CateType
import com.xxx.networklibrary.response.AlbumCategoryListInfo
import com.xxx.networklibrary.response.BannerInfo
import com.xxx.networklibrary.response.BaseResponse
import com.youth.banner.BannerConfig
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.android.synthetic.main.fragment_home.*

class HomeFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.window?.statusBarColor = Color.TRANSPARENT
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // first: tab layout
        tab_layout.tabGravity = TabLayout.GRAVITY_FILL
        tab_layout.tabMode = TabLayout.MODE_SCROLLABLE
        // Linked before the adapter exists. TabLayout listens for the pager's adapter changes and
        // builds its tabs once handleAlbumCategories sets one.
        tab_layout.setupWithViewPager(view_pager)
        loadAlbumCategories()
        // second: banner
        loadBanners()
    }

    private fun loadAlbumCategories() {
        val subscription = RetrofitManager.getAlbumCategoryList(applicationContext, CateType.PICTURE_CATE_LIST)
                .subscribeBy(
                        onError = { it.printStackTrace() },
                        onComplete = {},
                        onNext = { handleAlbumCategories(it) }
                )
        addDisposable(subscription)
    }

    private fun handleAlbumCategories(response: BaseResponse<AlbumCategoryListInfo>) {
        if (response.code == 0) {
            response.content?.let {
                val list = it.list
                if (list != null) {
                    // childFragmentManager makes each page a fragment nested in this one.
                    view_pager.adapter = ChannelAlbumPagerAdapter(childFragmentManager, list)
                }
            }
        }
    }

    private fun loadBanners() {
        val subscription = RetrofitManager.getBannerList(applicationContext)
                .subscribeBy(
                        onError = { it.printStackTrace() },
                        onComplete = {},
                        onNext = { handleBanners(it) }
                )
        addDisposable(subscription)
    }

    private fun handleBanners(response: BaseResponse<ArrayList<BannerInfo>>) {
        if (response.code == 0) {
            response.content?.let {
                // The loader, delay, images, indicator and click listener are set first, because
                // start() uses the configuration in place when it runs.
                banner.setImageLoader(GlideImageLoader())
                // Time between slides, in milliseconds.
                banner?.setDelayTime(4000)
                banner.setImages(it)
                banner.setIndicatorGravity(BannerConfig.RIGHT)
                banner.setOnBannerListener(BannerClickListener(it, this))
                banner.start()
            }
        }
    }
}
