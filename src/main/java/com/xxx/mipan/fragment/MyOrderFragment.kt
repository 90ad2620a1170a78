/*
 * Shows a two-column grid of the user's order records for one order status, loaded page by page
 * through RetrofitManager.getOrderRecord. The status arrives in the fragment arguments set by
 * newInstance and is read in onCreate before any request is made. onViewCreated wires the adapter,
 * empty view, load-more and click listeners, then autoRefresh triggers onRefresh, which fetches
 * page "1" and replaces the list, while onLoadMoreRequested appends later pages. Tapping an item
 * opens an album, or for videos fetches video info before handing off to the host activity. Each
 * request's subscription is passed to addDisposable.
 */
package com.xxx.mipan.fragment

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
import com.xxx.mipan.activity.MyOrderRecordActivity
import com.xxx.mipan.activity.PhotosActivity
import com.xxx.mipan.activity.WebViewActivity
import com.xxx.mipan.adapter.data.MyOrderAdapter
import com.xxx.mipan.enums.OrderStatusEnum
import com.xxx.mipan.enums.OrderType
import com.xxx.mipan.view.CustomLoadMoreView
import com.xxx.mipan.view.EmptyView
import com.xxx.mipan.view.ToastUtil
import com.xxx.networklibrary.RetrofitManager
import com.xxx.networklibrary.enums.VideoType
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.android.synthetic.main.fragment_my_order.*

class MyOrderFragment : BaseFragment(), BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener,
    BaseQuickAdapter.OnItemChildClickListener, OnRefreshListener {

    companion object {
        private const val ARG_ORDER_STATUS = "ARG_ORDER_STATUS"

        /**
         * Puts the status string into the arguments Bundle, which the framework keeps when it
         * recreates the fragment.
         */
        fun newInstance(orderStatus: String) =
            MyOrderFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_ORDER_STATUS, orderStatus)
                }
            }
    }

    private lateinit var orderAdapter: MyOrderAdapter
    private lateinit var emptyView: EmptyView
    // Used when there are no arguments; onCreate overwrites it otherwise.
    private var orderStatus: String = OrderStatusEnum.NON_PAYMENT.value

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Bundle.getString with a default also falls back to NON_PAYMENT when the key is
            // missing or mapped to null.
            orderStatus = it.getString(ARG_ORDER_STATUS, OrderStatusEnum.NON_PAYMENT.value)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_my_order, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val favoriteItemInfo = orderAdapter.getItem(position)
        favoriteItemInfo?.let {
            // Items without album_id are ignored for every type, because this id is used for both
            // album and video lookups.
            val id = it.album_id ?: return

            val type = it.type

            // Order types other than album, video and small video do nothing on click.
            if (type == OrderType.ALBUM.value) {
                PhotosActivity.start(
                    activity = getActivity() as MyOrderRecordActivity,
                    albumId = id,
                    view = view
                )
            } else if (type == OrderType.VIDEO.value || type == OrderType.SMALL_VIDEO.value) {
                // Only the two video types reach this point, so anything that is not VIDEO is
                // SMALL_VIDEO.
                val videoType: VideoType =
                    if (it.type == OrderType.VIDEO.value) {
                        VideoType.VIDEO
                    } else {
                        VideoType.SMALL_VIDEO
                    }

                (getActivity() as BaseActivity).loadingDialog.show()
                // The loading dialog is dismissed in onError or onComplete. A non-zero code shows
                // the server message. On success, the returned content id, not album_id, goes to
                // the activity's loadVideoInfo along with the tapped view.
                addDisposable(
                    RetrofitManager.getVideoInfo(applicationContext, id, videoType)
                        .subscribeBy(
                            onError = {
                                it.printStackTrace()
                                (getActivity() as BaseActivity).loadingDialog.dismiss()
                            },
                            onComplete = {
                                (getActivity() as BaseActivity).loadingDialog.dismiss()
                            },
                            onNext = { response ->
                                if (response.code != 0) {
                                    ToastUtil.showToast(applicationContext, response.message)
                                } else {
                                    response.content?.let {
                                        (getActivity() as BaseActivity).loadVideoInfo(it.id, videoType, view)
                                    }
                                }
                            }
                        )
                )
            }
        }
    }

    // Acts only when the item has a blockchain_url, and assumes the host is MyOrderRecordActivity.
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val favoriteItemInfo = orderAdapter.getItem(position)
        favoriteItemInfo?.let {
            it.blockchain_url?.let { url ->
                WebViewActivity.launch(getActivity() as MyOrderRecordActivity, url)
            }
        }
    }

    // The page number comes from getNextPage, based on the current adapter.
    override fun onLoadMoreRequested() {
        addDisposable(
            RetrofitManager.getOrderRecord(
                applicationContext,
                orderStatus,
                getNextPage(orderAdapter)
            )
                .subscribeBy(
                    onError = {
                        it.printStackTrace()
                        orderAdapter.loadMoreFail()
                    },
                    onComplete = {
                    },
                    onNext = { response ->
                        if (response.code != 0) {
                            // A non-zero code is treated like a network error, so the load-more
                            // view shows failure and no data is added.
                            orderAdapter.loadMoreFail()
                        } else {
                            // Null content ends paging without adding rows.
                            response.content?.let {
                                orderAdapter.addData(it)

                                // A short page marks the end. For example, if PAGE_ROWS is 20 and
                                // 7 rows return, loadMoreEnd stops further requests; exactly 20
                                // allows one more request.
                                if (it.size != RetrofitManager.PAGE_ROWS) {
                                    orderAdapter.loadMoreEnd()
                                } else {
                                    orderAdapter.loadMoreComplete()
                                }
                            } ?: orderAdapter.loadMoreEnd()
                        }
                    }
                )
        )
    }

    // Always asks for page "1" and replaces the adapter data, which restarts paging from the first
    // page.
    override fun onRefresh(refreshLayout: RefreshLayout) {
        addDisposable(
            RetrofitManager.getOrderRecord(
                applicationContext,
                orderStatus,
                "1"
            )
                .subscribeBy(
                    onError = {
                        it.printStackTrace()
                        emptyView.visibility = View.VISIBLE
                        emptyView.showError(it)
                        emptyView.setOnClickListener {
                            // Tapping the empty view retries the same refresh.
                            onRefresh(swipe_refresh_layout)
                        }
                        swipe_refresh_layout.finishRefresh(false)
                    },
                    onComplete = {
                    },
                    onNext = { response ->
                        var isSuccess = true
                        if (response.code != 0) {
                            // Existing list data is kept, and isSuccess makes finishRefresh report
                            // failure.
                            emptyView.visibility = View.VISIBLE
                            emptyView.showStatus(EmptyView.EmptyStatus.STATUS_SERVER_ERROR)
                            emptyView.setOnClickListener {
                                onRefresh(swipe_refresh_layout)
                            }
                            isSuccess = false
                        } else {
                            response.content?.let {
                                // Resets the empty view from a previous error state, so an empty
                                // result shows the no-data status. Null content leaves the list
                                // unchanged but still reports success.
                                emptyView.showStatus(EmptyView.EmptyStatus.STATUS_NO_DATA)
                                orderAdapter.setNewData(it)

                                // Same page-size rule as load more, so a full first page enables
                                // loading the next one.
                                if (it.size != RetrofitManager.PAGE_ROWS) {
                                    orderAdapter.loadMoreEnd()
                                } else {
                                    orderAdapter.loadMoreComplete()
                                }
                            }
                        }

                        swipe_refresh_layout.finishRefresh(isSuccess)
                    }
                )
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        swipe_refresh_layout?.let {
            it.setOnRefreshListener(this)
        }

        recycler_view?.setHasFixedSize(true)
        recycler_view?.layoutManager = GridLayoutManager(applicationContext, 2)
        // orderAdapter is lateinit and is first assigned here. Refresh, load-more and click
        // handlers all use it, so they must not run before this line.
        orderAdapter = MyOrderAdapter(applicationContext, this)
        recycler_view?.adapter = orderAdapter

        // Created before autoRefresh because the refresh callbacks write to emptyView.
        emptyView = EmptyView(applicationContext)
        emptyView.showStatus(EmptyView.EmptyStatus.STATUS_NO_DATA)
        orderAdapter.emptyView = emptyView

        orderAdapter.setLoadMoreView(
            CustomLoadMoreView()
        )
        // Load-more is triggered by scrolling recycler_view and calls onLoadMoreRequested.
        orderAdapter.setOnLoadMoreListener(this, recycler_view)

        orderAdapter.setOnItemClickListener(this)
        orderAdapter.onItemChildClickListener = this

        // Starts the first load through the listener registered above, after the adapter and empty
        // view exist.
        swipe_refresh_layout.autoRefresh()
    }
}
