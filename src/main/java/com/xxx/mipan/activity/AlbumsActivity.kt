/*
 * Shows one user's albums in a paged list, with a profile header above it. The uid arrives as an
 * intent extra. onCreate wires the refresh layout, adapter, empty view and load-more listener,
 * then triggers a refresh. onRefresh loads page "1", fills the header through showUserInfo and
 * replaces the list. onLoadMoreRequested appends the page that getPageCount returns for the
 * adapter. Both treat a 10-item page as full and anything shorter as the last page, while item
 * clicks open photos or an unlock dialog.
 */
package com.xxx.mipan.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jaeger.library.StatusBarUtil
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.xxx.mipan.R
import com.xxx.mipan.adapter.data.AlbumsAdapter
import com.xxx.mipan.enums.FollowStatus
import com.xxx.mipan.view.EmptyView
import com.xxx.mipan.view.FollowButton
import com.xxx.mipan.view.LoadMoreView
import com.xxx.mipan.view.UnlockDialog
import com.xxx.networklibrary.RetrofitManager
import com.xxx.networklibrary.response.UserInfo
import com.xxx.mipan.GlideApp
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.android.synthetic.main.activity_albums.*

class AlbumsActivity : BaseActivity(), BaseQuickAdapter.RequestLoadMoreListener,
    BaseQuickAdapter.OnItemChildClickListener, OnRefreshListener,
    FollowButton.FollowListener {

    // Assigned in onCreate only when the extra is non-empty; if onCreate returns early it stays
    // unset, and reading it would throw.
    private lateinit var mUid: String
    private lateinit var mAlbumsAdapter: AlbumsAdapter
    // Acts as the adapter's empty view; refresh failures make it visible and tap-to-retry.
    private lateinit var mEmptyView: EmptyView

    companion object {
        /**
         * Puts uid under "EXTRA_UID", the key onCreate reads; a null activity makes this a no-op,
         * while a null or empty uid still launches the screen, which onCreate then closes.
         */
        fun start(activity: BaseActivity?, uid: String?){
            activity ?: return
            val intent = Intent(activity, AlbumsActivity::class.java)
            intent.putExtra("EXTRA_UID", uid)
            activity?.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_albums)

        StatusBarUtil.setLightMode(this)

        ib_toolbar_left_icon.setOnClickListener(AlbumsBackClickListener(this))
        val uid = intent.getStringExtra("EXTRA_UID")
        // A missing or empty uid logs and finishes before any listener or request is set up, so no
        // network call is made.
        if (uid.isNullOrEmpty()) {
            Log.e("AlbumsActivity", "mUid 不能为空")
            finishAfterTransition()
            return
        }

        mUid = uid

        swipe_refresh_layout?.setOnRefreshListener(this)
        recycler_view?.setHasFixedSize(true)
        recycler_view?.layoutManager = LinearLayoutManager(applicationContext)



        mAlbumsAdapter = AlbumsAdapter(this)
        recycler_view?.adapter = mAlbumsAdapter

        mEmptyView = EmptyView(applicationContext)
        // Stays in loading status until the first refresh settles on data, no data or an error.
        mEmptyView.showStatus(EmptyView.EmptyStatus.STATUS_LOADING)
        mAlbumsAdapter.emptyView = mEmptyView
        mAlbumsAdapter.setLoadMoreView(LoadMoreView())
        // Registered after the adapter is attached to recycler_view, which load-more watches for
        // scrolling to the end.
        mAlbumsAdapter.setOnLoadMoreListener(this, recycler_view)
        mAlbumsAdapter.onItemChildClickListener = this
        // autoRefresh drives onRefresh, which performs the first load.
        swipe_refresh_layout.autoRefresh()
    }


    // Lets the screen open without a logged-in account.
    override fun requiresLogin(): Boolean {
        return false
    }

    override fun onLoadMoreRequested() {
        val application = applicationContext
        val userInfoObservable = RetrofitManager.getUserAlbums(application,mUid, getPageCount(mAlbumsAdapter))
        addDisposable(userInfoObservable.subscribeBy(
            onNext = {
                if (it.code != 0) {
                    // A non-zero code is a server-side failure; loadMoreFail leaves load-more
                    // retryable.
                    mAlbumsAdapter.loadMoreFail()
                } else {
                    it.content?.let { userAlbumsInfo ->
                        userAlbumsInfo.list?.let { list ->
                            mAlbumsAdapter.addData(list)

                            // A full page holds 10 albums; a shorter page is the last one
                            if (list.size != 10) {
                                // For example 7 albums ends paging, while exactly 10 calls
                                // loadMoreComplete so another page can be requested.
                                mAlbumsAdapter.loadMoreEnd()
                            } else {
                                mAlbumsAdapter.loadMoreComplete()
                            }
                        }

                    }
                }
            },
            onError = {
                it.printStackTrace()
                mAlbumsAdapter.loadMoreFail()
            },
            onComplete = {}
        ))
    }

    // Follow-button callbacks: the shared loading dialog is shown when a request starts and
    // dismissed on failure, follow or unfollow.
    override fun onRequestFailed() {
        loadingDialog.dismiss()
    }

    override fun onFollowed() {
        loadingDialog.dismiss()

    }

    override fun onRequestStarted() {
        loadingDialog.show()
    }

    override fun onUnfollowed() {
        loadingDialog.dismiss()
    }

    // Always asks for page "1" and replaces the list with setNewData, so a refresh restarts paging
    // from the top.
    override fun onRefresh(refreshLayout: RefreshLayout) {
        val application = applicationContext
        val userAlbumsObservable = RetrofitManager.getUserAlbums(application,mUid, "1")

        addDisposable(userAlbumsObservable.subscribeBy(
            onNext = {response ->
                if (response.code != 0) {
                    mEmptyView.visibility = View.VISIBLE
                    mEmptyView.showStatus(EmptyView.EmptyStatus.STATUS_SERVER_ERROR)
                    // Tapping the error view calls autoRefresh, which re-runs this method.
                    mEmptyView.setOnClickListener { swipe_refresh_layout.autoRefresh() }
                    swipe_refresh_layout.finishRefresh(false)
                } else {
                    response.content?.let { content ->
                        showUserInfo(content.user)
                        content.list?.let { list ->
                            mAlbumsAdapter.setNewData(list)
                            // 0 shows the no-data status, 10 keeps load-more enabled, and any
                            // other size such as 4 ends paging.
                            when (list.size) {
                                0 -> mEmptyView.showStatus(EmptyView.EmptyStatus.STATUS_NO_DATA)
                                10 -> mAlbumsAdapter.loadMoreComplete()
                                else -> mAlbumsAdapter.loadMoreEnd()
                            }
                        }
                    }
                    // Reports success even when content or list is null, in which case the list is
                    // left as it was.
                    swipe_refresh_layout.finishRefresh(true)
                }
            },
            onError = {
                it.printStackTrace()
                mEmptyView.visibility = View.VISIBLE
                mEmptyView.showError(it)
                mEmptyView.setOnClickListener { swipe_refresh_layout.autoRefresh() }
                swipe_refresh_layout.finishRefresh(false)
            },
            onComplete = {}
        ))
    }

    private fun showUserInfo(user: UserInfo?) {
        tv_toolbar_title.text = String.format(getString(R.string.main_albums_page_toolbar_title), user?.nickname)

        // Loads the avatar as a bitmap, bypassing the memory cache, decoded as RGB_565 at 100 px
        // and center-cropped; the default portrait shows while loading and on error.
        GlideApp.with(this)
            .asBitmap()
            .load(user?.avatar_url)
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .format(DecodeFormat.PREFER_RGB_565)
            .override(100)
            .centerCrop()
            .placeholder(R.mipmap.ic_head_portrait_default)
            .error(R.mipmap.ic_head_portrait_default)
            .into(iv_head_portrait)
        tv_nickname.text = user?.nickname
        // For example uid "42" shows as "ID:42".
        tv_uid.text = String.format("ID:%s", user?.uid)

        // The follow button is only shown on other users' pages
        if (user?.uid != accountManager?.uid){
            cb_follow.visibility = View.VISIBLE
            cb_follow.setOnFollowListener(this)
            // The initial state is true only when isfollow equals FollowStatus.FOLLOW.value.
            cb_follow.bindFollowState(user?.uid, user?.isfollow == FollowStatus.FOLLOW.value)
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // The let skips clicks for which the adapter returns no item.
        mAlbumsAdapter.getItem(position)?.let {albumInfo ->
            when(view?.id){
                // Passes the clicked image view along with the album id.
                R.id.iv_photo -> PhotosActivity.start(this, albumInfo.album_id, view)

                // Configures the shared unlockBuilder for this album; a null single_buy counts as
                // false, and discount is always off.
                R.id.btn_unlock -> unlockBuilder
                        .setGoodsType(UnlockDialog.GoodsType.ALBUM, albumInfo.album_id)
                        .setPrice(albumInfo.price)
                        .setSingleBuy(albumInfo.single_buy == true)
                        .setDiscount(false)
                        .create()
                        .show()

            }
        }
    }
}
