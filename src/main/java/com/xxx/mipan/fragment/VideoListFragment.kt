/*
 * Shows a two-column grid of videos for one album category that arrives through the fragment
 * arguments, fetching pages with RetrofitManager.getVideoList. Once the view exists, the refresh
 * layout, adapter and empty view are wired up and an automatic refresh is started; onRefresh then
 * loads page "1" and replaces the adapter data. A first page holding exactly PAGE_ROWS items
 * enables load-more, and onLoadMoreRequested appends later pages until a shorter page ends paging.
 * Failures and nonzero response codes put the empty view into an error state with a click listener
 * attached. Destroying the view or the fragment clears the local disposables and drops the adapter
 * and empty-view references.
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
import com.xxx.mipan.activity.BaseActivity
import com.xxx.mipan.adapter.data.VideoAdapter
import com.xxx.mipan.view.EmptyView
import com.xxx.mipan.view.EmptyView.EmptyStatus
import com.xxx.mipan.view.LoadMoreView
import com.xxx.mipan.view.XRecyclerView
import com.xxx.mipan.view.XRefreshView
import com.xxx.networklibrary.RetrofitManager
import com.xxx.networklibrary.enums.VideoType
import com.xxx.networklibrary.response.AlbumCategoryInfo
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy

class VideoListFragment : BaseFragment(), BaseQuickAdapter.RequestLoadMoreListener,BaseQuickAdapter.OnItemClickListener, OnRefreshListener {

    private var albumCategory: AlbumCategoryInfo? = null
    private var videoAdapter: VideoAdapter? = null
    private var emptyView: EmptyView? = null
    // used in Disposable storage
    private lateinit var mTag: String

    private val disposables: CompositeDisposable = CompositeDisposable()

    /**
     * The getters below look the view up on every access, so they return null before onCreateView
     * and after the view is gone.
     */
    private val swipeRefreshLayout: XRefreshView?
        get() = view?.findViewById(R.id.swipe_refresh_layout)

    private val recyclerView: XRecyclerView?
        get() = view?.findViewById(R.id.recycler_view)

    companion object {
        private const val ARG_ALBUM_CATEGORY_INFO = "ARG_ALBUM_CATEGORY_INFO"

        fun newInstance(albumCategoryInfo: AlbumCategoryInfo): VideoListFragment {
            return VideoListFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_ALBUM_CATEGORY_INFO, albumCategoryInfo)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.window?.statusBarColor = Color.TRANSPARENT

        arguments?.also {
            // The arguments are expected to come from newInstance; this non-null cast throws if
            // the bundle has arguments but no category under this key.
            albumCategory = it.getSerializable(ARG_ALBUM_CATEGORY_INFO) as AlbumCategoryInfo
        }
        // For example, cate_id 5 with title "Films" gives "5_Films"; with no arguments, both parts
        // become "null", giving "null_null".
        mTag = "${albumCategory?.cate_id}_${albumCategory?.cate_title}"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_video_list2, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        swipeRefreshLayout?.setOnRefreshListener(this)
        recyclerView?.setHasFixedSize(true)
        recyclerView?.layoutManager = GridLayoutManager(context, 2)
        videoAdapter = VideoAdapter(this)
        recyclerView?.adapter = videoAdapter
        emptyView = EmptyView(applicationContext).apply {
            showStatus(EmptyStatus.STATUS_NO_DATA)
        }
        videoAdapter?.emptyView = emptyView
        videoAdapter?.onItemClickListener = this
        // The !! requires the inflated layout to contain swipe_refresh_layout.
        swipeRefreshLayout!!.autoRefresh()
    }

    override fun onDestroy() {
        releaseViews()
        super.onDestroy()
    }

    override fun onDestroyView() {
        releaseViews()
        super.onDestroyView()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        val videoList = RetrofitManager.getVideoList(applicationContext, albumCategory?.cate_id, "1")
        addDisposableWithKey(mTag, videoList.subscribeBy(
                {
                    it.printStackTrace()
                    emptyView?.visibility = View.VISIBLE
                    emptyView?.showError(it)
                    emptyView?.setOnClickListener(VideoNetworkErrorRetryListener(this))
                    swipeRefreshLayout?.finishRefresh(false)
                },
                RefreshCompleteAction,
                {
                    // A nonzero code is shown as a server error; the return skips the successful
                    // finishRefresh call at the end.
                    if (it.code != 0) {
                        emptyView?.visibility = View.VISIBLE
                        emptyView?.showStatus(EmptyStatus.STATUS_SERVER_ERROR)
                        emptyView?.setOnClickListener(VideoServerErrorRetryListener(this))
                        swipeRefreshLayout?.finishRefresh(false)
                        return@subscribeBy
                    } else {
                        it.content?.let {
                            // notify to adapter
                            if (it.size == RetrofitManager.PAGE_ROWS) {
                                videoAdapter?.setLoadMoreView(LoadMoreView())
                                videoAdapter?.setOnLoadMoreListener(this, recyclerView)
                            } else if (it.isEmpty()) {
                                emptyView?.showStatus(EmptyStatus.STATUS_NO_DATA)
                            }

                            // setNewData replaces the whole list, so a refresh discards any pages
                            // appended earlier by load-more.
                            videoAdapter?.setNewData(it)
                        }
                    }
                    swipeRefreshLayout?.finishRefresh(true)
                }
        ))
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        videoAdapter?.getItem(position)?.also {
            // Items without an id are ignored, and the host activity must be a BaseActivity or the
            // cast throws.
            val id = it.id ?: return
            (activity as BaseActivity).loadVideoInfo(id, VideoType.VIDEO, view)
        }
    }

    override fun onLoadMoreRequested() {
        // The page number comes from getNextPage, based on the adapter's current contents.
        val videoList = RetrofitManager.getVideoList(applicationContext, albumCategory?.cate_id, getNextPage(videoAdapter))
        addDisposableWithKey(mTag, videoList.subscribeBy(
                {
                    it.printStackTrace()
                    videoAdapter?.loadMoreFail()
                },
                LoadMoreCompleteAction,
                {
                    when (it.code) {
                        0 -> {
                            it.content?.also {
                                videoAdapter?.addData(it)
                                // A short page calls loadMoreEnd, which stops further requests; a
                                // full page may be followed by another one. A null content leaves
                                // the load-more state untouched.
                                if (it.size != RetrofitManager.PAGE_ROWS) {
                                    videoAdapter?.loadMoreEnd()
                                } else {
                                    videoAdapter?.loadMoreComplete()
                                }
                            }
                        }
                        else -> {
                            videoAdapter?.loadMoreFail()
                        }
                    }
                }
        ))
    }

    /**
     * This runs from both onDestroyView and onDestroy, so it must tolerate a second call. clear
     * disposes the current subscriptions but leaves the CompositeDisposable usable for later
     * requests.
     */
    private fun releaseViews() {
        disposables.clear()
        swipeRefreshLayout?.setOnRefreshListener(null)
        emptyView = null
        videoAdapter = null
    }
}
