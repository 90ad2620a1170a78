/*
 * Two-column grid of small videos for one category, refreshed from page 1 and extended one page at
 * a time. newInstance packs the category into the arguments, and onCreate reads it back and builds
 * mTag from its id and title. onViewCreated wires up the grid, adapter and empty view, then starts
 * autoRefresh. That runs onRefresh, which loads page 1, sets or replaces the data and enables
 * load-more only after a full page. After that, onLoadMoreRequested appends further pages. Each
 * request is tracked both in the local composite, which is cleared on view teardown, and under
 * mTag through addDisposableWithKey.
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
import com.xxx.mipan.view.LoadMoreView
import com.xxx.networklibrary.RetrofitManager
import com.xxx.networklibrary.enums.VideoType
import com.xxx.networklibrary.response.AlbumCategoryInfo
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.android.synthetic.main.fragment_video_list.*

class SmallVideoListFragment : BaseFragment(),
    BaseQuickAdapter.RequestLoadMoreListener,
    BaseQuickAdapter.OnItemClickListener, OnRefreshListener {

    companion object Factory {
        /**
         * Stores the category as a Serializable under ARG_ALBUM_CATEGORY_INFO, the key onCreate
         * reads, so the two strings must stay identical.
         */
        fun newInstance(albumCategoryInfo: AlbumCategoryInfo): SmallVideoListFragment {
            val fragment = SmallVideoListFragment()
            val args = Bundle()
            args.putSerializable("ARG_ALBUM_CATEGORY_INFO", albumCategoryInfo)
            fragment.arguments = args
            return fragment
        }
    }

    // Holds this fragment's in-flight requests so releaseResources can cancel them; it is created
    // once per fragment instance and outlives view recreation.
    private val disposables: CompositeDisposable = CompositeDisposable()

    // These are null outside the span from onViewCreated to releaseResources, which is why every
    // use goes through a safe call.
    private var videoAdapter: VideoAdapter? = null
    private var emptyView: EmptyView? = null
    private var categoryInfo: AlbumCategoryInfo? = null
    // Assigned in onCreate before any request can run; reading it earlier throws
    // UninitializedPropertyAccessException.
    private lateinit var mTag: String

    private fun releaseResources() {
        // Uses clear, not dispose, so the composite still accepts new requests when the view is
        // recreated.
        disposables.clear()
        // In the second pass from onDestroy the view is already gone and the synthetic lookup
        // yields null, so the safe call skips this step.
        swipe_refresh_layout?.setOnRefreshListener(null)
        emptyView = null
        videoAdapter = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Like the category fragment, this recolours the host activity's status bar, not just this
        // fragment's area.
        activity?.window?.statusBarColor = Color.TRANSPARENT
        arguments?.run {
            // Expects the bundle built by newInstance. Arguments lacking this key make the cast
            // throw.
            categoryInfo = getSerializable("ARG_ALBUM_CATEGORY_INFO") as AlbumCategoryInfo
        }
        // For example, cate_id 12 with title Funny gives "12_Funny". Without category info the tag
        // is "null_null".
        mTag = String.format("%s_%s", categoryInfo?.cate_id, categoryInfo?.cate_title)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_video_list, container, false)
    }

    override fun onDestroy() {
        // This runs again after onDestroyView has already released everything; the second pass
        // only repeats the clearing and nulling.
        releaseResources()
        super.onDestroy()
    }

    override fun onDestroyView() {
        releaseResources()
        super.onDestroyView()
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Items without an id are ignored. The host must be a BaseActivity or the cast throws.
        videoAdapter?.getItem(position)?.id?.let {
            (activity as BaseActivity).loadVideoInfo(it, VideoType.SMALL_VIDEO, view)
        }
    }

    // The adapter calls this when the list reaches its end, and only after onRefresh has
    // registered this fragment as the listener following a full first page.
    override fun onLoadMoreRequested() {
        RetrofitManager.getSmallVideoList(
            applicationContext,
            categoryInfo?.cate_id,
            getNextPage(videoAdapter)
        )
            .subscribeBy(onNext = {
                if (0 == it.code) {
                    it.content?.let {
                        // Appended before the end check, so even a short last page is shown.
                        videoAdapter?.addData(it)
                        // A page holds up to 10 items. A full page may have more after it, while a
                        // shorter one (say 7, or 0) ends paging.
                        if (it.size == RetrofitManager.PAGE_ROWS) {
                            videoAdapter?.loadMoreComplete()
                        } else {
                            videoAdapter?.loadMoreEnd()
                        }
                    }
                } else {
                    // loadMoreFail puts the footer into its failed state, and the items already
                    // loaded stay in place.
                    videoAdapter?.loadMoreFail()
                }
            }, onError = {
                it.printStackTrace()
                videoAdapter?.loadMoreFail()
            }, onComplete = {
            })
            .apply {
                // Tracked locally, so view teardown clears it, and also under mTag through
                // addDisposableWithKey.
                disposables.add(this)
            }
            .let {
                addDisposableWithKey(mTag, it)
            }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Paired with the removal in releaseResources, so the layout drops its reference to this
        // fragment when the view goes.
        swipe_refresh_layout?.setOnRefreshListener(this)
        // Changes to the items do not resize the RecyclerView itself, so it can skip re-measuring
        // on data updates.
        recycler_view?.setHasFixedSize(true)
        recycler_view?.layoutManager = GridLayoutManager(context, 2)
        // A new adapter is built for each view, because releaseResources dropped the previous one.
        videoAdapter = VideoAdapter(this)
        recycler_view?.adapter = videoAdapter
        // Shows no-data until the first load replaces or confirms it.
        emptyView = EmptyView(applicationContext).apply {
            showStatus(EmptyView.EmptyStatus.STATUS_NO_DATA)
        }
        // The adapter shows this view whenever it holds no items, so the status set on it is what
        // an empty list displays.
        videoAdapter?.emptyView = emptyView
        videoAdapter?.onItemClickListener = this
        // autoRefresh fires the refresh listener set above, so the first page load runs through
        // onRefresh; it has to come after the listener and adapter are in place.
        swipe_refresh_layout.autoRefresh()
    }

    // Reloads the first page of the category when the list is refreshed.
    override fun onRefresh(refreshLayout: RefreshLayout) {
        RetrofitManager
            .getSmallVideoList(applicationContext, categoryInfo?.cate_id, "1")
            .subscribeBy(onNext = {
                if (0 == it.code) {
                    it.content?.run {
                        // An empty first page shows no-data. Only a full page of 10 turns on
                        // load-more, so a shorter first page never pages.
                        size.takeIf { it != 0 }?.apply {
                            if (size == RetrofitManager.PAGE_ROWS) {
                                videoAdapter?.setLoadMoreView(LoadMoreView())
                                videoAdapter?.setOnLoadMoreListener(
                                    this@SmallVideoListFragment,
                                    recycler_view
                                )
                            }
                        } ?: kotlin.run {
                            emptyView?.showStatus(EmptyView.EmptyStatus.STATUS_NO_DATA)
                        }
                        // Runs for empty pages too, so earlier items are replaced rather than
                        // kept.
                        videoAdapter?.setNewData(this)
                    }
                    // Runs whenever the code is 0, including a null content that left the list
                    // untouched, and ends the pull as successful.
                    swipe_refresh_layout?.finishRefresh(true)
                } else {
                    // Made visible explicitly; clicking it for a retry reruns this same first-page
                    // load.
                    emptyView?.visibility = View.VISIBLE
                    emptyView?.showStatus(EmptyView.EmptyStatus.STATUS_SERVER_ERROR)
                    // A new retry listener replaces any earlier click listener on the empty view.
                    emptyView?.setOnClickListener(SmallVideoServerErrorRetryListener(this))
                    // Passing false marks the refresh as failed; items from an earlier load stay
                    // in the adapter.
                    swipe_refresh_layout?.finishRefresh(false)
                }
            }, onError = {
                it.printStackTrace()
                emptyView?.visibility = View.VISIBLE
                emptyView?.showError(it)
                emptyView?.setOnClickListener(SmallVideoNetworkErrorRetryListener(this))
                swipe_refresh_layout?.finishRefresh(false)
            }, onComplete = {
            })
            .apply {
                disposables.add(this)
            }
            .let {
                addDisposableWithKey(mTag, it)
            }
    }

}
