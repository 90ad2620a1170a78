/*
 * Builds the main screen's pages, choosing between a four-page and a three-page layout. getCount,
 * getItem and getPageTitle each re-check the same condition: ChannelProvider is enabled for the
 * context and its channel is not CHANNEL_SHENHE. When that holds, a VideoCategoryFragment page
 * sits at position 2; otherwise it is left out and the follow page moves down one place. The three
 * methods agree with each other only while that channel state stays the same between calls.
 */
package com.xxx.mipan.adapter

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.xxx.common.enums.ChannelEnum
import com.xxx.common.utils.ChannelProvider
import com.xxx.mipan.R
import com.xxx.mipan.fragment.SmallVideoCategoryFragment
import com.xxx.mipan.fragment.VideoCategoryFragment
import com.xxx.mipan.fragment.FollowAlbumFragment
import com.xxx.mipan.fragment.HomeFragment

/**
 * 主界面ViewPager适配器
 */
class MainPagerAdapter(private val context: Context, fm: FragmentManager) : FragmentPagerAdapter(fm) {

    override fun getCount(): Int {
        return when {
            // Example: enabled with a channel other than CHANNEL_SHENHE gives 4 pages; disabled,
            // or CHANNEL_SHENHE, gives 3.
            ChannelProvider.instance.isEnabled(context) && ChannelEnum.CHANNEL_SHENHE != ChannelProvider.instance.getChannel(context) -> 4
            else -> 3
        }
    }

    /**
     * Each call builds a new fragment, and a position past the layout's range falls back to
     * HomeFragment instead of failing.
     */
    override fun getItem(position: Int): Fragment {
        return when {
            ChannelProvider.instance.isEnabled(context) && ChannelEnum.CHANNEL_SHENHE != ChannelProvider.instance.getChannel(context) -> {
                when (position) {
                    0 -> HomeFragment()
                    1 -> SmallVideoCategoryFragment()
                    2 -> VideoCategoryFragment()
                    3 -> FollowAlbumFragment()
                    else -> HomeFragment()
                }
            }
            else -> {
                // The three-page layout drops VideoCategoryFragment, so FollowAlbumFragment moves
                // from position 3 to 2 and any unknown position falls back to HomeFragment.
                return when (position) {
                    0 -> HomeFragment()
                    1 -> SmallVideoCategoryFragment()
                    2 -> FollowAlbumFragment()
                    else -> HomeFragment()
                }
            }
        }
    }

    /**
     * Titles follow the same positions as getItem, and a position with no page gets a null title.
     */
    override fun getPageTitle(position: Int): CharSequence? {
        return when {
            ChannelProvider.instance.isEnabled(context) && ChannelEnum.CHANNEL_SHENHE != ChannelProvider.instance.getChannel(context) -> {
                when (position) {
                    0 -> context.getString(R.string.home)
                    1 -> context.getString(R.string.album_category)
                    2 -> context.getString(R.string.cet_4)
                    3 -> context.getString(R.string.follow)
                    else -> null
                }
            }
            else -> {
                return when (position) {
                    0 -> context.getString(R.string.home)
                    1 -> context.getString(R.string.album_category)
                    2 -> context.getString(R.string.follow)
                    else -> null
                }
            }
        }
    }
}
