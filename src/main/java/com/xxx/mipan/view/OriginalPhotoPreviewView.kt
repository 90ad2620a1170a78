/*
 * Shows a photo in a zoomable PhotoView and reports progress to one OnLoadListener: onLoadStart
 * first, then onLoadSuccess or onLoadFailure. loadImage fetches a thumbnail or a remote photo with
 * Glide. Each of its listeners swaps the loaded bitmap for a blurred copy, or, for a GIF, blurs
 * the parent view. setOriginalPhotoPreview instead decrypts a local file with Decrypt on an IO
 * thread and hands the bytes to Glide on the main thread. The subscription is kept in decryption
 * so onDetachedFromWindow can dispose it. A listener set after a load has begun misses that load's
 * onLoadStart.
 */
package com.xxx.mipan.view

import android.app.Activity
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.github.chrisbanes.photoview.PhotoView
import com.xxx.encryption.utils.SafeCodeUtil
import com.xxx.mipan.GlideApp
import com.xxx.mipan.R
import com.xxx.mipan.exception.FileFormatIsNotSupportedException
import com.xxx.mipan.exception.OutOfMemoryException
import com.xxx.mipan.exception.PermissionException
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import jp.wasabeef.blurry.Blurry
import java.io.File

/**
 * The view is itself the RequestListener for the thumbnail fallback in loadImage, so its own
 * onResourceReady and onLoadFailed below serve that request.
 */
class OriginalPhotoPreviewView constructor(
    context: Context?,
    attrs: AttributeSet?
) : PhotoView(context, attrs), RequestListener<Drawable> {

    /**
     * Readable from outside but written only by setOnLoadListener; while it is null, load events
     * go nowhere.
     */
    var loadListener: OnLoadListener? = null
        private set

    // Leaving the screen ends a decryption still running, so no result reaches a destroyed page.
    private var decryption: Disposable? = null

    init {
        // Zooming starts enabled; the original-photo path of loadImage turns it off, and nothing
        // here turns it back on.
        isZoomable = true
    }

    fun setOnLoadListener(listener: OnLoadListener) {
        loadListener = listener
    }

    /**
     * Chooses one of three Glide requests. With isOriginalPhoto and an empty photoUrl it falls
     * back to thumbUrl, using this view as listener. With isOriginalPhoto and a photoUrl it loads
     * that URL. Otherwise it loads thumbUrl with fitCenter and ARGB_8888. If the needed URL is
     * null or empty it returns before onLoadStart, so the listener hears nothing; for example
     * isOriginalPhoto=true, photoUrl="" and thumbUrl="" ends with no callback at all.
     */
    fun loadImage(activity: Activity, isOriginalPhoto: Boolean, photoUrl: String?, thumbUrl: String?) {
        if (isOriginalPhoto) {
            // Set before any URL check, so even an early return leaves the view unzoomable.
            isZoomable = false
            // 加载原图
            if (photoUrl.isNullOrEmpty()) {
                if (thumbUrl.isNullOrEmpty()) return
                loadListener?.onLoadStart()
                // Bypasses Glide's memory cache and keeps only the decoded result on disk; the
                // black placeholder shows until the cross-fade.
                GlideApp.with(activity)
                    .asDrawable()
                    .load(thumbUrl)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .placeholder(R.color.black)
                    .listener(this)
                    .into(this)
                return
            }

            loadListener?.onLoadStart()
            GlideApp.with(activity)
                .asDrawable()
                .load(photoUrl)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .transition(DrawableTransitionOptions.withCrossFade())
                .placeholder(R.color.black)
                .listener(object: RequestListener<Drawable> {
                    override fun onResourceReady(
                        resource: Drawable?,
                        model: Any?,
                        target: Target<Drawable>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Returning true below tells Glide the resource was handled, so Glide does
                        // not set it on the view. The image shown comes from Blurry's async
                        // callback, which calls setImageDrawable. For a bitmap, sampling 8 shrinks
                        // the source before the radius-20 blur; for example 4000x3000 becomes
                        // 500x375.
                        if (resource is BitmapDrawable) {
                            Blurry.with(context)
                                .radius(20)
                                .async { setImageDrawable(it) }
                                .sampling(8)
                                .from(resource.bitmap)
                                .into(this@OriginalPhotoPreviewView)
                        } else if (resource is GifDrawable) {
                            // A GIF gives no single bitmap, so Blurry overlays a blurred capture
                            // of the parent ViewGroup instead. Without a ViewGroup parent nothing
                            // is blurred, yet success is still reported.
                            val viewGroup = parent as? ViewGroup
                            if (viewGroup != null) {
                                Blurry.with(context)
                                    .radius(25)
                                    .async { setImageDrawable(it) }
                                    .sampling(2)
                                    .onto(viewGroup)
                            }
                        }
                        // Reported as soon as the blur is scheduled, before the async blur
                        // finishes.
                        loadListener?.onLoadSuccess()
                        return true
                    }

                    // Returning true consumes the failure, so Glide sets no error drawable; only
                    // onLoadFailure runs.
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        loadListener?.onLoadFailure()
                        return true
                    }
                })
                .into(this)
        } else {
            // 加载缩略图
            if (thumbUrl.isNullOrEmpty()) return

            // Same request as the remote original except for fitCenter and PREFER_ARGB_8888, so
            // the thumbnail is fitted inside the view at full colour depth before it is blurred.
            loadListener?.onLoadStart()
            GlideApp.with(activity)
                .asDrawable()
                .load(thumbUrl)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .transition(DrawableTransitionOptions.withCrossFade())
                .format(DecodeFormat.PREFER_ARGB_8888)
                .placeholder(R.color.black)
                .fitCenter()
                .listener(object: RequestListener<Drawable> {
                    override fun onResourceReady(
                        resource: Drawable?,
                        model: Any?,
                        target: Target<Drawable>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Same blur and reporting as the remote-original listener above.
                        if (resource is BitmapDrawable) {
                            Blurry.with(context)
                                .radius(20)
                                .async { setImageDrawable(it) }
                                .sampling(8)
                                .from(resource.bitmap)
                                .into(this@OriginalPhotoPreviewView)
                        } else if (resource is GifDrawable) {
                            val viewGroup = parent as? ViewGroup
                            if (viewGroup != null) {
                                Blurry.with(context)
                                    .radius(25)
                                    .async { setImageDrawable(it) }
                                    .sampling(2)
                                    .onto(viewGroup)
                            }
                        }
                        loadListener?.onLoadSuccess()
                        return true
                    }

                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        loadListener?.onLoadFailure()
                        return true
                    }
                })
                .into(this)
        }
    }

    /**
     * Decrypts a locally stored original and shows it unblurred with centerCrop. If safetyCode
     * yields no private key, the method returns before onLoadStart and the listener gets no
     * callback.
     */
    fun setOriginalPhotoPreview(fragment: Fragment, secretKey: String, safetyCode: String, originalPhotoFile: File) {
        val privateKey = SafeCodeUtil.decodeSafeCode(safetyCode, SafeCodeUtil.KeyType.PRIVATE_KEY)
        if (null == privateKey) return

        loadListener?.onLoadStart()

        // Observable.just emits one file, so onNext runs at most once and onComplete follows it.
        // Success is thus reported once the bytes are handed to Glide, not when Glide finishes
        // decoding them.
        decryption = Observable.just(originalPhotoFile)
            .subscribeOn(Schedulers.io())
            .map(Decrypt(this, originalPhotoFile, secretKey, privateKey))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onNext = { byteArray ->
                GlideApp.with(fragment)
                    .asDrawable()
                    .load(byteArray)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .centerCrop()
                    .into(this)
            }, onComplete = {
                loadListener?.onLoadSuccess()
            }, onError = { throwable ->
                loadListener?.onLoadFailure()
                throwable.printStackTrace()
                // 解密原图失败
                if (throwable is FileFormatIsNotSupportedException) {
                    // Each of Decrypt's three exception types gets its own toast; any other
                    // throwable only fails the listener. In every error case the file is then
                    // deleted.
                    ToastUtil.showToast(context, context.getString(R.string.file_format_is_not_supported))
                } else if (throwable is PermissionException) {
                    ToastUtil.showToast(context, context.getString(R.string.permission_exception_please_try_again))
                } else if (throwable is OutOfMemoryException) {
                    ToastUtil.showToast(context, context.getString(R.string.out_of_memory_please_try_again))
                }
                // 解密失败后，将文件删除
                originalPhotoFile.delete()
            })
    }

    override fun onDetachedFromWindow() {
        // Disposing before super runs stops a pending onNext from starting a Glide load for a view
        // being removed; disposing a finished subscription has no effect.
        decryption?.dispose()
        super.onDetachedFromWindow()
    }

    /**
     * Runs on the IO scheduler. Only the image header is read, since inJustDecodeBounds decodes no
     * pixels, to learn the MIME type. GIFs come back as the file's raw bytes; anything else goes
     * through DecryptFunction.
     */
    private class Decrypt(
        private val view: OriginalPhotoPreviewView,
        private val file: File,
        private val secretKey: String,
        private val privateKey: String
    ) : Function<File, ByteArray> {
        @Throws(OutOfMemoryException::class, FileFormatIsNotSupportedException::class, PermissionException::class)
        override fun apply(t: File): ByteArray {
            // A missing file maps to PermissionException, so the user sees the permission toast.
            if (!t.exists()) throw PermissionException()
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(t.absolutePath, options)
            // outMimeType stays null when the header cannot be read as an image, which sends such
            // a file down the decryption branch.
            if (options.outMimeType == "image/gif") {
                return t.readBytes()
            } else {
                // The private key from the safety code unwraps secretKey, which decrypts the file. A null
                // result is reported as OutOfMemoryException, an empty one as an unsupported format.
                val bytes = DecryptFunction(view, t, privateKey, secretKey).apply(t) ?: throw OutOfMemoryException()
                if (bytes.isEmpty()) throw FileFormatIsNotSupportedException()
                return bytes
            }
        }
    }

    /**
     * Serves the thumbnail fallback in loadImage, with the same blur handling as the inline
     * listeners; returning true keeps Glide from showing the unblurred drawable.
     */
    override fun onResourceReady(
        resource: Drawable?,
        model: Any?,
        target: Target<Drawable>?,
        dataSource: DataSource?,
        isFirstResource: Boolean
    ): Boolean {
        if (resource is BitmapDrawable) {
            Blurry.with(context)
                .radius(20)
                .async { setImageDrawable(it) }
                .sampling(8)
                .from(resource.bitmap)
                .into(this@OriginalPhotoPreviewView)
        } else if (resource is GifDrawable) {
            val viewGroup = parent as? ViewGroup
            if (viewGroup != null) {
                Blurry.with(context)
                    .radius(25)
                    .async { setImageDrawable(it) }
                    .sampling(2)
                    .onto(viewGroup)
            }
        }
        loadListener?.onLoadSuccess()
        return true
    }

    /**
     * Consumes the failure so Glide sets no error drawable and the listener alone reacts.
     */
    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>?,
        isFirstResource: Boolean
    ): Boolean {
        loadListener?.onLoadFailure()
        return true
    }

    /**
     * Called on the main thread: onLoadStart when a request begins, then onLoadSuccess or
     * onLoadFailure, unless the request is disposed or dropped first.
     */
    interface OnLoadListener {
        fun onLoadSuccess()
        fun onLoadFailure()
        fun onLoadStart()
    }
}
