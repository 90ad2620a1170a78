/*
 * Shows one album category as a two-column grid of hot albums, loaded page by page. The category
 * arrives in the argument bundle built by newInstance and is read in onCreate. onViewCreated wires
 * the refresh layout, adapter and empty view, then triggers an auto refresh, which runs onRefresh
 * to request page "1". A first page of exactly PAGE_ROWS items turns on load-more, whose callback
 * requests the page getNextPage derives from the adapter. Each request is held in a local
 * CompositeDisposable and also registered with the base class under a tag built from the category.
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
import com.xxx.mipan.activity.MainActivity
import com.xxx.mipan.activity.PhotosActivity
import com.xxx.mipan.adapter.data.AlbumAdapter
import com.xxx.mipan.view.EmptyView
import com.xxx.mipan.view.XLoadMoreView
import com.xxx.networklibrary.RetrofitManager
import com.xxx.networklibrary.response.AlbumCategoryInfo
import com.xxx.networklibrary.response.AlbumInfo
import com.xxx.networklibrary.response.BaseResponse
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.android.synthetic.main.fragment_album_list.*

class AlbumListFragment : BaseFragment(), BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.RequestLoadMoreListener, OnRefreshListener {

    // Stays null when no arguments are set, and then requests pass a null category id.
    private var categoryInfo: AlbumCategoryInfo? = null

    private var emptyView: EmptyView? = null
    private var adapter: AlbumAdapter? = null

    // Combines the category id and title, e.g. id 5 and title "Travel" give "5_Travel". A missing
    // category gives "null_null".
    private lateinit var mTag: String
    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.window?.statusBarColor = Color.TRANSPARENT
        arguments?.let {
            // The cast is non-null, so a bundle with no value under this key throws instead of
            // leaving categoryInfo null.
            categoryInfo = it.getSerializable("ARG_ALBUM_CATEGORY_INFO") as AlbumCategoryInfo
        }
        mTag = String.format("%s_%s", categoryInfo?.cate_id, categoryInfo?.cate_title)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_album_list, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // first: refresh layout
        swipe_refresh_layout?.setOnRefreshListener(this)
        // second: recycler view
        recycler_view?.setHasFixedSize(true)
        recycler_view?.layoutManager = GridLayoutManager(context, 2)
        adapter = AlbumAdapter(this)
        recycler_view?.adapter = adapter
        // third: empty view
        emptyView = EmptyView(applicationContext)
        // Set before any response arrives, so an empty grid shows the no-hot status from the
        // start.
        emptyView?.showStatus(EmptyView.EmptyStatus.STATUS_NO_HOT)
        adapter?.setEmptyView(emptyView)
        // fourth: register click listener
        adapter?.onItemChildClickListener = this
        // last: auto refresh
        swipe_refresh_layout.autoRefresh()
    }

    // Also reached after onDestroyView, so releaseResources must cope with a second call, where it
    // finds nothing left to clear.
    override fun onDestroy() {
        releaseResources()
        super.onDestroy()
    }

    override fun onDestroyView() {
        releaseResources()
        super.onDestroyView()
    }

    // clear() disposes pending requests but leaves the CompositeDisposable usable, so a recreated
    // view can add new ones. Nulling adapter and emptyView turns the ?. calls in any later handler
    // into no-ops.
    private fun releaseResources() {
        disposables.clear()
        swipe_refresh_layout?.setOnRefreshListener(null)
        emptyView = null
        adapter = null
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // The item is looked up in this fragment's adapter field, so clicks after release return
        // here without action.
        val album: AlbumInfo = this.adapter?.getItem(position) ?: return
        when (view?.id) {
            R.id.iv_avatar_url -> {
                // The hosting activity must be a MainActivity, or this cast throws.
                AlbumsActivity.start(activity as MainActivity, album.uid)
            }
            R.id.iv_cover_url, R.id.tv_title -> {
                PhotosActivity.start(activity as MainActivity, album.album_id, view)
            }
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Always asks for page "1", because handleHotList replaces the whole list.
        val subscription = RetrofitManager.getHotList(applicationContext, categoryInfo?.cate_id, "1")
                .subscribeBy(
                        onError = { handleHotListError(it) },
                        onComplete = {},
                        onNext = { handleHotList(it) }
                )
        disposables.add(subscription)
        addDisposableWithKey(mTag, subscription)
    }

    private fun handleHotList(response: BaseResponse<ArrayList<AlbumInfo>>) {
        // A non-zero code shows the server error status, lets a tap on the empty view retry
        // onRefresh, and reports the refresh as failed.
        if (response.code != 0) {
            emptyView?.visibility = View.VISIBLE
            emptyView?.showStatus(EmptyView.EmptyStatus.STATUS_SERVER_ERROR)
            emptyView?.setOnClickListener { onRefresh(swipe_refresh_layout) }
            swipe_refresh_layout?.finishRefresh(false)
        } else {
            response.content?.let {
                val size = it.size
                // Load-more is only enabled when the first page is exactly PAGE_ROWS long; one
                // item fewer means no further pages are expected.
                if (size != 0) {
                    // a full page means more items may follow
                    if (size == RetrofitManager.PAGE_ROWS) {
                        adapter?.setLoadMoreView(XLoadMoreView())
                        adapter?.setOnLoadMoreListener(this, recycler_view)
                    }
                } else {
                    emptyView?.showStatus(EmptyView.EmptyStatus.STATUS_NO_HOT)
                }
                // Replaces any earlier list, so a pull to refresh starts over from the first page.
                adapter?.setNewData(it)
            }
            // The refresh is reported as successful even when content is null.
            swipe_refresh_layout?.finishRefresh(true)
        }
    }

    private fun handleHotListError(throwable: Throwable) {
        throwable.printStackTrace()
        emptyView?.visibility = View.VISIBLE
        emptyView?.showError(throwable)
        emptyView?.setOnClickListener { onRefresh(swipe_refresh_layout) }
        swipe_refresh_layout?.finishRefresh(false)
    }

    override fun onLoadMoreRequested() {
        val subscription = RetrofitManager.getHotList(applicationContext, categoryInfo?.cate_id, getNextPage(adapter))
                .subscribeBy(
                        onError = { handleLoadMoreError(it) },
                        onComplete = {},
                        onNext = { handleLoadMore(it) }
                )
        disposables.add(subscription)
        addDisposableWithKey(mTag, subscription)
    }

    private fun handleLoadMore(response: BaseResponse<ArrayList<AlbumInfo>>) {
        if (response.code != 0) {
            adapter?.loadMoreFail()
        } else {
            response.content?.let {
                adapter?.addData(it)
                // A page shorter than PAGE_ROWS ends loading, while a full page leaves load-more
                // open for another request.
                if (it.size != RetrofitManager.PAGE_ROWS) {
                    adapter?.loadMoreEnd()
                } else {
                    adapter?.loadMoreComplete()
                }
            }
        }
    }

    private fun handleLoadMoreError(throwable: Throwable) {
        throwable.printStackTrace()
        adapter?.loadMoreFail()
    }

    companion object {
        /**
         * Stores the category under the same key that onCreate reads back.
         */
        fun newInstance(albumCategoryInfo: AlbumCategoryInfo): AlbumListFragment {
            return AlbumListFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("ARG_ALBUM_CATEGORY_INFO", albumCategoryInfo)
                }
            }
        }
    }
}
