/*
 * Supplies one album-list page per category for a ViewPager, with page count, page content and tab
 * title all read from the same category list, so position i always maps to
 * albumCategoryListInfo[i].
 */
package com.xxx.mipan.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.xxx.mipan.fragment.AlbumListFragment
import com.xxx.networklibrary.response.AlbumCategoryInfo

/**
 * 分类对应的专辑ViewPager适配器
 *
 */
class ChannelAlbumPagerAdapter(fm: FragmentManager, private val albumCategoryListInfo: ArrayList<AlbumCategoryInfo>) : FragmentPagerAdapter(fm) {

    override fun getCount(): Int {
        return albumCategoryListInfo.size
    }

    override fun getItem(position: Int): Fragment {
        return AlbumListFragment.newInstance(albumCategoryListInfo[position])
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return albumCategoryListInfo[position].cate_title
    }
}
