/*
 * Adapts the banner library's ImageLoader to Glide. Each banner item is loaded from its
 * banner_logo field into a RoundedImageView, which is non-oval, has a 10 px corner radius and 10
 * px horizontal padding.
 */
package com.xxx.mipan.view

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.makeramen.roundedimageview.RoundedImageView
import com.xxx.networklibrary.response.BannerInfo
import com.youth.banner.loader.ImageLoader

class GlideImageLoader : ImageLoader() {
    override fun displayImage(context: Context, any: Any, imageView: ImageView) {
        // The cast throws ClassCastException if the banner is given items that are not BannerInfo.
        val url = (any as BannerInfo).banner_logo
        Glide.with(context).load(url).into(imageView)
    }

    override fun createImageView(context: Context): ImageView {
        val imageView = RoundedImageView(context)
        imageView.scaleType = ImageView.ScaleType.FIT_END
        imageView.cornerRadius = 10F
        imageView.mutateBackground(true)
        imageView.setPadding(10, 0, 10, 0)
        imageView.setOval(false)
        return imageView
    }
}
