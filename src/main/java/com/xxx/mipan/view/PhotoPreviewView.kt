/*
 * Loads a remote photo into this view and reports start, success and failure to an OnLoadListener.
 * loadImage picks an original or preview URL and a matching Glide listener. When this view is the
 * listener, a ready bitmap is blurred into the view, and a GIF is blurred onto the parent layout.
 */
package com.xxx.mipan.view

import android.app.Activity
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.ViewGroup
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.xxx.mipan.GlideApp
import com.xxx.mipan.R
import jp.wasabeef.blurry.Blurry

open class PhotoPreviewView : XResizableImageView, RequestListener<Drawable?> {

    interface OnLoadListener {
        fun onLoadSucceeded()

        fun onLoadFailure()

        fun onLoadStarted()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Protected so that subclasses can report events to the same listener; while it is null,
     * events are dropped.
     */
    protected var mOnLoadListener: OnLoadListener? = null

    fun setOnLoadListener(listener: OnLoadListener) {
        mOnLoadListener = listener
    }

    fun loadImage(
        activity: Activity,
        fullImage: Boolean,
        originUrl: String?,
        previewUrl: String?
    ) {
        // There are three outcomes. A full load with an original URL uses originUrl. A full load
        // without one falls back to previewUrl, with this view as listener. Any other load uses
        // previewUrl in ARGB_8888 with no animation.
        val builder =
            if (fullImage) {
                if (originUrl.isNullOrEmpty()) {
                    if (previewUrl.isNullOrEmpty()) {
                        // When no URL is usable, nothing is loaded and onLoadStarted is never
                        // sent.
                        return
                    } else {
                        mOnLoadListener?.onLoadStarted()
                        GlideApp.with(activity)
                            .load(previewUrl)
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .error(R.drawable.error_img)
                            .listener(this)
                    }
                } else {
                    mOnLoadListener?.onLoadStarted()
                    GlideApp.with(activity)
                        .load(originUrl)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .error(R.drawable.error_img)
                        .listener(
                            PhotoPreviewOriginLoadListener(this)
                        )
                }
            } else {
                if (previewUrl.isNullOrEmpty()) {
                    return
                } else {
                    mOnLoadListener?.onLoadStarted()
                    GlideApp.with(activity)
                        .load(previewUrl)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .format(DecodeFormat.PREFER_ARGB_8888)
                        .error(R.drawable.error_img)
                        .dontAnimate()
                        .listener(
                            PhotoPreviewThumbnailLoadListener(this)
                        )
                }
            }
        builder.into(this)
    }

    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable?>?,
        isFirstResource: Boolean
    ): Boolean {
        mOnLoadListener?.onLoadFailure()
        // Returning true tells Glide the failure is handled, so Glide does not put error_img on
        // this view itself.
        return true
    }

    override fun onResourceReady(
        resource: Drawable?,
        model: Any?,
        target: Target<Drawable?>?,
        dataSource: DataSource?,
        isFirstResource: Boolean
    ): Boolean {
        when (resource) {
            is BitmapDrawable -> {
                // sampling(8) blurs a copy scaled down eightfold, so a 1600x1200 bitmap becomes
                // 200x150 before the radius-20 blur. The async call runs the blur off the main
                // thread.
                Blurry.with(context)
                    .radius(20)
                    .async(PhotoPreviewBitmapBlurListener(this))
                    .sampling(8)
                    .from(resource.bitmap)
                    .into(this)
            }
            // Animated images are blurred onto the parent layout instead of from a bitmap
            is GifDrawable -> {
                (parent as? ViewGroup)?.let {
                    // Blurs a snapshot of the parent at half size with radius 25. If the parent is
                    // not a ViewGroup, nothing is blurred.
                    Blurry.with(context)
                        .radius(25)
                        .async(PhotoPreviewGifBlurListener(this))
                        .sampling(2)
                        .onto(it)
                }
            }
        }

        // Success is reported as soon as the blur is started, not when it finishes.
        mOnLoadListener?.onLoadSucceeded()
        // Returning true stops Glide from setting the drawable on this view, so what shows comes
        // from the blur calls above.
        return true
    }
}
