/*
 * Opens the screen for a tapped banner. The banner at the clicked position picks its target by its
 * type: a web page, a user's albums or one album. Nothing opens when the needed field is null or
 * the type is unknown.
 */
package com.xxx.mipan.fragment

import com.xxx.mipan.activity.AlbumsActivity
import com.xxx.mipan.activity.MainActivity
import com.xxx.mipan.activity.PhotosActivity
import com.xxx.mipan.activity.WebViewActivity
import com.xxx.networklibrary.response.BannerInfo
import com.youth.banner.listener.OnBannerListener
import java.util.ArrayList

class BannerClickListener(private val banners: ArrayList<BannerInfo>, private val owner: BaseFragment) : OnBannerListener {

    override fun OnBannerClick(position: Int) {
        // Throws if position is outside banners, so the list must match the banners shown.
        val banner = banners[position]

        // "0": web page, "1": user albums, "2": single album
        when (banner.banner_type) {
            "0" -> {
                banner.banner_url?.let {
                    // Each branch casts the owner's activity to MainActivity, which throws if the
                    // fragment is detached or hosted elsewhere.
                    WebViewActivity.launch(owner.activity as MainActivity, it)
                }
            }
            "1" -> {
                banner.banner_uid?.let {
                    AlbumsActivity.start(owner.activity as MainActivity, it)
                }
            }
            "2" -> {
                banner.banner_albumid?.let {
                    PhotosActivity.start(owner.activity as MainActivity, it, null)
                }
            }
            else -> {
            }
        }
    }
}
