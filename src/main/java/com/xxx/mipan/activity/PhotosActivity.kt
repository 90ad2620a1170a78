/*
 * Shows one album's photos as a list with an optional owner header, full-size viewing and
 * unlocking. onCreate needs the EXTRA_ALBUM_ID extra, wires the toolbar, list, empty view and
 * listeners, then calls getPhotos. getPhotos requests the album info, passes it to
 * AlbumInfoConsumer, and then chains into AlbumPhotosMapper for the photo list. A successful reply
 * fills the adapter and keeps the list in photos, which a row tap hands to OriginalPhotoDialog
 * with the album id and position. Unlocking builds a dialog from the album field, and choosing a
 * good opens PaymentActivity.
 */
package com.xxx.mipan.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.app.ActivityOptionsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.snackbar.Snackbar
import com.jaeger.library.StatusBarUtil
import com.xxx.mipan.GlideApp
import com.xxx.mipan.R
import com.xxx.mipan.adapter.data.PhotoAlbumsAdapter
import com.xxx.mipan.enums.FollowStatus
import com.xxx.mipan.enums.OrderType
import com.xxx.mipan.view.EmptyView
import com.xxx.mipan.view.FollowButton
import com.xxx.mipan.view.OriginalPhotoDialog
import com.xxx.mipan.view.UnlockDialog
import com.xxx.mipan.view.XRecyclerView
import com.xxx.networklibrary.RetrofitManager
import com.xxx.networklibrary.response.AlbumInfo
import com.xxx.networklibrary.response.OriginalPhotoInfo
import com.xxx.networklibrary.response.UserInfo
import de.hdodenhof.circleimageview.CircleImageView

class PhotosActivity : BaseActivity(), BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener, View.OnClickListener {

    override fun requiresLogin(): Boolean {
        return false
    }

    /**
     * Only request code 1 with RESULT_OK and non-null data reopens the unlock dialog; other
     * results are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && data != null) {
            when (requestCode) {
                1 -> {
                    showUnlockDialog()
                }
            }
        }
    }

    override fun onClick(view: View?) {
        when (view) {
            // Matches the clicked view against the toolbar unlock text by equality, so any other
            // view passed in does nothing.
            findViewById<TextView>(R.id.tv_toolbar_right_unlock) -> {
                showUnlockDialog()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_photos)
        StatusBarUtil.setLightMode(this)
        albumsAdapter = PhotoAlbumsAdapter(this)
        val albumId = intent.getStringExtra("EXTRA_ALBUM_ID")
        // A missing or empty album id closes the screen before any view setup or network request.
        if (albumId == null || albumId.isEmpty()) {
            Log.e("PhotosActivity", "mAlbumId 不能为空")
            finishAfterTransition()
            return
        }
        this.albumId = albumId
        findViewById<ImageButton>(R.id.ib_toolbar_left_icon).setOnClickListener(PhotosBackClickListener(this))
        val tv = findViewById<TextView>(R.id.tv_toolbar_right_unlock)
        // The unlock action starts hidden; nothing in this class makes it visible.
        tv.visibility = View.GONE
        findViewById<TextView>(R.id.tv_toolbar_right_unlock).setOnClickListener(this)
        // The nullable lookup lets the list setup be skipped instead of throwing when the layout
        // has no recycler_view.
        val recyclerView = findViewById<XRecyclerView?>(R.id.recycler_view)
        recyclerView?.setHasFixedSize(true)
        recyclerView?.layoutManager = LinearLayoutManager(applicationContext)
        recyclerView?.adapter = albumsAdapter
        // Starts in the no-data state; getPhotos switches it to a server or request error when
        // loading fails.
        emptyView = EmptyView(applicationContext).apply {
            showStatus(EmptyView.EmptyStatus.STATUS_NO_DATA)
        }
        albumsAdapter?.setEmptyView(emptyView)
        albumsAdapter?.onItemClickListener = this
        albumsAdapter?.onItemChildClickListener = this
        getPhotos()
        // The dialog observes its own lifecycle; onDestroy removes this observer before dropping
        // the dialog.
        photoDialog?.let {
            it.lifecycle.addObserver(it)
        }
    }

    override fun onDestroy() {
        // Listener, adapter and dialog references are cleared after the observer is removed, so
        // the destroyed activity is no longer reachable through them.
        dialogListener = null
        albumsAdapter = null
        photoDialog?.let {
            it.lifecycle.removeObserver(it)
        }
        photoDialog = null
        super.onDestroy()
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        when (view?.id) {
            R.id.btn_unlock_photo -> {
                showUnlockDialog()
            }
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        photoDialog?.let {
            // A tap while the dialog is already added is ignored, so the same fragment is not
            // shown twice.
            if (it.isAdded) {
                return@let
            }
            // Every setter is chained with ?., so a null return stops the chain before show;
            // before the first load photos is an empty list.
            it.setAlbumId(albumId)?.setPhotos(photos)?.setPosition(position)?.setListener(dialogListener)
                    ?.show(supportFragmentManager)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // getPhotos reads its extras from the intent, so the new one must be stored first, and the
        // album id from the field; whether the new album is the user's own is found out anew.
        setIntent(intent)
        albumId = intent?.getStringExtra("EXTRA_ALBUM_ID")
        isOwnAlbum = false
        getPhotos()
    }

    private fun addHeaderView(userInfo: UserInfo?) {
        // Keeps the owner's uid for later use.
        uid = userInfo?.uid
        val headerView = View.inflate(applicationContext, R.layout.header_photos, null)
        headerView.findViewById<CircleImageView?>(R.id.iv_head_portrait)?.let {
            // Skips the memory cache, keeps the decoded resource on disk, loads at 200 pixels and
            // crops to a circle; a null URL or a failed load shows the default avatar.
            GlideApp.with(this).asDrawable().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.RESOURCE).override(200)
                    .load(userInfo?.avatar_url).circleCrop().placeholder(R.drawable.ic_default_avatar).error(R.drawable.ic_default_avatar)
                    .fallback(R.drawable.ic_default_avatar).into(it)
        }
        headerView.findViewById<TextView>(R.id.tv_nickname).run {
            text = userInfo?.nickname
        }
        headerView.findViewById<TextView>(R.id.tv_follow_count).run {
            text = userInfo?.follow_num
        }
        headerView.findViewById<FollowButton?>(R.id.follow_button)?.run {
            // The follow button is shown only when the viewer is not the owner; with no account
            // manager, null differs from a uid of "5", so the button is shown.
            if (accountManager?.uid != userInfo?.uid) {
                visibility = View.VISIBLE
                userInfo?.uid.let { uid ->
                    userInfo?.isfollow.let {
                        // Maps isfollow to a Boolean: only FOLLOW.value gives true, while
                        // UN_FOLLOW.value, null or any other value gives false.
                        if (it == FollowStatus.FOLLOW.value) {
                            true
                        } else if (it == FollowStatus.UN_FOLLOW.value) {
                            false
                        } else {
                            false
                        }
                    }.let {
                        // uid is passed as-is and may be null, since the let above is not
                        // null-safe.
                        bindFollowState(uid, it)
                    }
                }
            } else {
                visibility = View.GONE
            }
            // The follow listener is attached even when the button is hidden.
            setOnFollowListener(PhotoFollowCallback(this@PhotosActivity, userInfo, headerView))
        }
        albumsAdapter?.setHeaderView(headerView, 0)
    }

    fun getPhotos() {
        // The safety-code dialog appears only when the extra is true and the account's
        // isFirstBuyAlbum flag is set; the flag is cleared first, so it shows once.
        val isFirstBuy = intent.getBooleanExtra("EXTRA_SHOW_SAFETY_CODE", false)
        if (isFirstBuy) {
            accountManager?.let {
                if (it.isFirstBuyAlbum) {
                    it.isFirstBuyAlbum = false
                    safetyCodeDialog.show()
                }
            }
        }
        // Shown before the request and dismissed in the error and completion callbacks.
        loadingDialog.show()
        // Album info arrives first, AlbumInfoConsumer handles it as a side effect, then flatMap
        // switches to the photos request; the subscription is registered through addDisposable.
        addDisposable(RetrofitManager.getAlbumInfo(applicationContext, albumId)
                .doOnNext(AlbumInfoConsumer(this))
                .flatMap(AlbumPhotosMapper(this))
                .subscribe({
                    // Code 0 is success; any other code shows the server-error state with a retry
                    // listener.
                    if (it.code == 0) {
                        if (!isOwnAlbum) {
                            addHeaderView(it.content?.user)
                        }
                        // The constant comes first, so a null gratis or is_gratis just skips the
                        // snackbar.
                        if ("1" == it.content?.gratis?.is_gratis) {
                            Snackbar.make(findViewById<XRecyclerView>(R.id.recycler_view), getString(R.string.tip_photos_gratis), Snackbar.LENGTH_LONG).show()
                        }
                        // A null list leaves photos and the adapter with their previous data.
                        it.content?.list?.let {
                            this.photos = it
                            it.let {
                                albumsAdapter?.setNewData(it)
                            }
                        }
                    } else {
                        emptyView?.apply {
                            visibility = View.VISIBLE
                            showStatus(EmptyView.EmptyStatus.STATUS_SERVER_ERROR)
                            setOnClickListener(PhotosServerErrorRetryListener(this@PhotosActivity))
                        }
                    }
                }, {
                    // RxJava calls no completion after an error, so the loading dialog must be
                    // dismissed here as well.
                    it.printStackTrace()
                    emptyView?.apply {
                        visibility = View.VISIBLE
                        showError(it)
                        setOnClickListener(PhotosRequestErrorRetryListener(this@PhotosActivity))
                    }
                    loadingDialog.dismiss()
                }) {
                    loadingDialog.dismiss()
                })
    }

    fun showUnlockDialog() {
        // With no album loaded, nothing is shown; a null single_buy counts as false, and the
        // dialog cannot be dismissed by cancelling.
        album?.let {
            unlockBuilder.setGoodsType(UnlockDialog.GoodsType.ALBUM, it.album_id)
                    .setPrice(it.price).setSingleBuy(it.single_buy == true).setCancelable(false).create().show()
        }
    }

    companion object {
        /**
         * Opens an album without the safety-code prompt.
         */
        fun start(activity: BaseActivity?, albumId: String?, view: View?) {
            startAlbum(activity, albumId, false, view)
        }

        fun startAlbum(activity: BaseActivity?, albumId: String?, showSafetyCode: Boolean?, view: View?) {
            // A null activity starts nothing.
            activity ?: return
            val intent = Intent(activity, PhotosActivity::class.java)
            intent.putExtra("EXTRA_ALBUM_ID", albumId)
            // A null showSafetyCode is read back by getPhotos as false.
            intent.putExtra("EXTRA_SHOW_SAFETY_CODE", showSafetyCode)
            view?.let {
                // Scales the new screen up from the tapped view's bounds, from its top-left corner
                // (0, 0) to its width and height.
                val option = ActivityOptionsCompat.makeScaleUpAnimation(it, 0,
                    0, it.width, it.height)
                activity?.startActivity(intent, option.toBundle())
                return
            }
            activity?.startActivity(intent)
        }
    }

    private var albumsAdapter: PhotoAlbumsAdapter? = null

    /**
     * Read by getPhotos for the request and passed to the photo dialog; onNewIntent replaces it.
     */
    internal var albumId: String? = null
    private var uid: String? = null
    private var emptyView: EmptyView? = null
    /**
     * When true, successful loads skip the owner header; onNewIntent resets it to false.
     */
    internal var isOwnAlbum = false
    internal var album: AlbumInfo? = null
    /**
     * Holds the last loaded photo list for the full-size dialog.
     */
    private var photos = arrayListOf<OriginalPhotoInfo>()
    /**
     * Created with the activity and nulled in onDestroy, after which row taps do nothing.
     */
    private var photoDialog: OriginalPhotoDialog? = OriginalPhotoDialog()
    private var dialogListener: OriginalPhotoDialog.DialogListener? = OriginalPhotoSelectListener(this)

    /**
     * Opens payment for the selected id as an album order.
     */
    override fun onUnlockGoodsSelected(goodsType: UnlockDialog.GoodsType, id: String?) {
        PaymentActivity.start(this, null, id, OrderType.ALBUM)
    }
}
