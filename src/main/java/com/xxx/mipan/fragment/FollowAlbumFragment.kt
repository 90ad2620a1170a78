/*
 * Shows the followed albums in a two-column grid, with pull-to-refresh and paged loading.
 * onViewCreated creates the adapter and empty view, so it must run before the refresh, load-more
 * and click callbacks that use them. A refresh asks for page "1" and replaces the list. Load-more
 * asks for the page from getNextPage and appends it. In both, a page shorter than PAGE_ROWS ends
 * paging. Failures either show the empty view with a retry listener or mark the load as failed.
 */
package com.xxx.mipan.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.xxx.mipan.R
import com.xxx.mipan.activity.AlbumsActivity
import com.xxx.mipan.activity.LoginActivity
import com.xxx.mipan.activity.MainActivity
import com.xxx.mipan.activity.PhotosActivity
import com.xxx.mipan.adapter.data.AlbumAdapter
import com.xxx.mipan.view.EmptyView
import com.xxx.mipan.view.XLoadMoreView
import com.xxx.networklibrary.RetrofitManager
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.android.synthetic.main.fragment_follow_albums.*

class FollowAlbumFragment : BaseFragment(), BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemChildClickListener, OnRefreshListener {

    // Set in onViewCreated; because it is lateinit, reading it before that throws.
    private lateinit var followAdapter: AlbumAdapter
    private lateinit var emptyView: EmptyView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The safe calls skip this when the fragment has no activity yet.
        activity?.window?.statusBarColor = Color.TRANSPARENT
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_follow_albums, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Signed-out users go to login instead, and the tap is dropped.
        if (!accountManager.isLogin()) {
            LoginActivity.start(activity as MainActivity)
            return
        }
        // A null item leaves the tap without effect.
        followAdapter.getItem(position)?.let {
            when (view?.id) {
                // The avatar opens the owner's albums by uid, while the title or cover opens that
                // album and passes the tapped view along.
                R.id.iv_avatar_url -> AlbumsActivity.start(activity as MainActivity, it.uid)
                R.id.tv_title, R.id.iv_cover_url -> PhotosActivity.start(activity as MainActivity, it.album_id, view)
            }
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        addDisposable(
            RetrofitManager.getFollowList(applicationContext, "1").subscribeBy(
                onError = {
                    it.printStackTrace()
                    with(emptyView) {
                        // A network or parse error replaces the no-follow status with the error,
                        // and tapping the view retries.
                        visibility = View.VISIBLE
                        showError(it)
                        setOnClickListener(FollowNetworkErrorRetryListener(this@FollowAlbumFragment))
                    }
                    swipe_refresh_layout.finishRefresh(false)
                },
                onComplete = {},
                onNext = {
                    when (it.code) {
                        0 -> {
                            // Null content keeps the old list but still ends the refresh as a
                            // success.
                            it.content?.let { list ->
                                followAdapter.setNewData(list)

                                // a page holds 10 items; a shorter one is the last
                                if (list.size != RetrofitManager.PAGE_ROWS) {
                                    followAdapter.loadMoreEnd()
                                } else {
                                    followAdapter.loadMoreComplete()
                                }
                            }

                            swipe_refresh_layout.finishRefresh(true)
                        }
                        // Code 3 only stops the spinner as failed and leaves the empty view
                        // untouched.
                        3 -> {
                            swipe_refresh_layout.finishRefresh(false)
                        }
                        else -> {
                            // Any other code shows the server-error status, with a separate retry
                            // listener.
                            with(emptyView) {
                                visibility = View.VISIBLE
                                showStatus(EmptyView.EmptyStatus.STATUS_SERVER_ERROR)
                                setOnClickListener(FollowServerErrorRetryListener(this@FollowAlbumFragment))
                            }
                            swipe_refresh_layout.finishRefresh(false)
                        }
                    }
                }
            )
        )
    }

    override fun onLoadMoreRequested() {
        addDisposable(
            RetrofitManager.getFollowList(applicationContext, getNextPage(followAdapter)).subscribeBy(
                onError = {
                    it.printStackTrace()
                    followAdapter.loadMoreFail()
                },
                onComplete = {},
                onNext = {
                    when (it.code) {
                        0 -> {
                            // Appends to the list, unlike the refresh path, which replaces it.
                            it.content?.let { list ->
                                followAdapter.addData(list)

                                if (list.size != RetrofitManager.PAGE_ROWS) {
                                    followAdapter.loadMoreEnd()
                                } else {
                                    followAdapter.loadMoreComplete()
                                }
                            }
                        }
                        else -> {
                            // A non-zero code is treated like a network failure for paging.
                            followAdapter.loadMoreFail()
                        }
                    }
                }
            )
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        swipe_refresh_layout?.setOnRefreshListener(this)

        // Tells the RecyclerView that item changes never alter its own size.
        recycler_view?.setHasFixedSize(true)

        recycler_view?.layoutManager = GridLayoutManager(context, 2)
        followAdapter = AlbumAdapter(this)
        recycler_view?.adapter = followAdapter

        // Starts in the no-follow state; later errors switch its status.
        emptyView = EmptyView(applicationContext).apply {
            showStatus(EmptyView.EmptyStatus.STATUS_NO_FOLLOW)
        }
        followAdapter.emptyView = emptyView

        with(followAdapter) {
            setLoadMoreView(XLoadMoreView())
            // Load-more is tied to recycler_view, so scrolling near its end triggers
            // onLoadMoreRequested.
            setOnLoadMoreListener(this@FollowAlbumFragment, recycler_view)

            setOnItemChildClickListener(this@FollowAlbumFragment)
        }

        // Signed-out users get no automatic request, so the no-follow empty view stays.
        if (accountManager.isLogin()) {
            swipe_refresh_layout.autoRefresh()
        }
    }
}
