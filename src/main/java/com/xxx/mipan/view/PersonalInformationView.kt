/*
 * Shows the signed-in user's avatar, nickname and VIP badge in an inflated profile header, or a
 * guest avatar and name when nobody is signed in. Each time the view becomes visible it paints
 * what AccountManager already holds, then requests fresh user info. The reply is stored with
 * AccountManager.login, and the header is rebound from that store when the request completes or
 * fails. Hiding or detaching the view cancels the request.
 */
package com.xxx.mipan.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.xxx.mipan.GlideApp
import com.xxx.mipan.R
import com.xxx.mipan.utils.StringUtil
import com.xxx.networklibrary.RetrofitManager
import com.xxx.networklibrary.utils.AccountManager
import de.hdodenhof.circleimageview.CircleImageView
import io.reactivex.disposables.CompositeDisposable

class PersonalInformationView : RelativeLayout {

    interface FreeCountListener {
        fun onFreeCountChanged(count: Int)
    }

    /**
     * Holds at most one user-info subscription, because it is cleared before each new request.
     */
    private val disposables = CompositeDisposable()
    private val accountManager: AccountManager

    private var freeCountListener: FreeCountListener? = null

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        // A null context fails here with a NullPointerException before the layout is inflated.
        accountManager = AccountManager(context!!)
        LayoutInflater.from(context).inflate(R.layout.layout_profile_mine, this, true)
    }

    @Synchronized
    private fun showDefaultInfo() {
        // The layout editor has no Glide or account data, so the preview keeps the layout as it
        // was inflated.
        if (isInEditMode) {
            return
        }

        // The current drawable is used as the placeholder, so switching from a user avatar back to
        // the guest avatar does not flash blank.
        GlideApp.with(this)
            .`as`(Drawable::class.java)
            .load(R.drawable.default_avatar)
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .format(DecodeFormat.PREFER_RGB_565)
            .override(100)
            .centerCrop()
            .placeholder(findViewById<CircleImageView>(R.id.iv_head_portrait).drawable)
            .fallback(R.drawable.default_avatar)
            .error(R.drawable.default_avatar)
            .into(findViewById<CircleImageView>(R.id.iv_head_portrait))
        findViewById<TextView>(R.id.tv_nickname).text = context.getString(R.string.tourist)
        findViewById<LinearLayout>(R.id.ll_vip).visibility = GONE
    }

    @Synchronized
    private fun bindUserInfo() {
        val headPortrait = accountManager.headPortraitUrl
        // With no stored URL, the avatar is left as it is rather than reset to the default.
        if (headPortrait != null) {
            GlideApp.with(this)
                .`as`(Drawable::class.java)
                .load(headPortrait)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .format(DecodeFormat.PREFER_RGB_565)
                .override(100)
                .centerCrop()
                .placeholder(findViewById<CircleImageView>(R.id.iv_head_portrait).drawable)
                .fallback(R.drawable.default_avatar)
                .error(R.drawable.default_avatar)
                .into(findViewById<CircleImageView>(R.id.iv_head_portrait))
        }

        val nickname = accountManager.nickname
        // nickname?.isNotEmpty() is a Boolean?, so only true matches this branch; both null and ""
        // fall through to the guest string.
        findViewById<TextView>(R.id.tv_nickname).text = when (true) {
            nickname?.isNotEmpty() -> nickname
            else -> context.getString(R.string.tourist)
        }

        val vip = accountManager.vip
        // A null vip record leaves ll_vip at whatever visibility it had before.
        if (vip != null) {
            if (vip.is_vip == "1") {
                findViewById<LinearLayout>(R.id.ll_vip).visibility = VISIBLE
                GlideApp.with(this)
                    .`as`(Drawable::class.java)
                    .load(vip.cover)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .format(DecodeFormat.PREFER_RGB_565)
                    .override(30)
                    .into(findViewById<ImageView>(R.id.icon_vip))
                findViewById<TextView>(R.id.tv_vip_name).text = vip.vip_name
                // Color.parseColor throws on text it cannot read, such as "red1". Any such failure
                // shows the text in black instead of aborting the bind.
                findViewById<TextView>(R.id.tv_vip_name).setTextColor(try {
                    Color.parseColor(vip.color)
                } catch (e: Exception) {
                    e.printStackTrace()
                    Color.BLACK
                })
                findViewById<TextView>(R.id.tv_vip_time).text = vip.end_time
                findViewById<TextView>(R.id.tv_vip_time).setTextColor(try {
                    Color.parseColor(vip.color)
                } catch (e: Exception) {
                    e.printStackTrace()
                    Color.BLACK
                })
            } else {
                findViewById<LinearLayout>(R.id.ll_vip).visibility = GONE
            }
        }
    }

    private fun getUserInfo() {
        // Cancels any earlier request still in flight, so two replies cannot both write to
        // AccountManager.
        disposables.clear()
        disposables.add(RetrofitManager.getUserInfo(context).subscribe(
            {
                // A non-zero code shows the server message and stores nothing, but the completion
                // callback still rebinds from the existing data.
                if (it.code != 0) {
                    ToastUtil.showToast(context, it.message)
                } else {
                    it.content?.let {
                        accountManager.login(it)
                        freeCountListener?.onFreeCountChanged(StringUtil.toInt(it.gratis))
                    }
                }
            }, {
                it.printStackTrace()
                // On an error, the header still shows whatever AccountManager already holds.
                bindUserInfo()
            }, {
                // Binding here rather than in onNext means the header is redrawn after login has
                // stored the new profile.
                bindUserInfo()
            })
        )
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (isInEditMode) {
            return;
        }
    }

    override fun onDetachedFromWindow() {
        disposables.clear()
        super.onDetachedFromWindow()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)

        // Both INVISIBLE and GONE drop the pending request, so no callback binds while the view is
        // hidden.
        if (visibility != VISIBLE) {
            disposables.clear()
        } else {
            if (accountManager.isLogin) {
                val headPortrait = accountManager.headPortraitUrl
                val nickname = accountManager.nickname

                // Cached data is painted at once only when the avatar and nickname are both
                // non-empty; otherwise the header waits for the network reply.
                if (headPortrait?.isNotEmpty() == true && nickname?.isNotEmpty() == true) {
                    bindUserInfo()
                }

                getUserInfo()
            } else {
                showDefaultInfo()
            }
        }
    }

    fun setOnFreeCountChangeListener(listener: FreeCountListener) {
        this.freeCountListener = listener
    }
}
