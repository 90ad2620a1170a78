/*
 * Shows a paged list of sell records for one order status, loaded through
 * RetrofitManager.getSellRecord. newInstance puts the status in the arguments, and onCreate reads
 * it back. onViewCreated sets up the list, empty view and listeners, then starts a refresh that
 * loads page "1". onRefresh replaces the adapter's rows and onLoadMoreRequested appends the next
 * page; each decides whether more pages exist by comparing the returned size with PAGE_ROWS. A tap
 * on a row opens a different screen depending on the status, and every request is passed to
 * addDisposable.
 */
package com.xxx.mipan.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.xxx.mipan.R
import com.xxx.mipan.activity.MySellActivity
import com.xxx.mipan.activity.OrderDetailsActivity
import com.xxx.mipan.activity.PhotosActivity
import com.xxx.mipan.adapter.data.MySellAdapter
import com.xxx.mipan.enums.OrderStatusEnum
import com.xxx.mipan.view.EmptyView
import com.xxx.mipan.view.LoadMoreView
import com.xxx.networklibrary.RetrofitManager
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.android.synthetic.main.fragment_list.*

class SellRecordFragment : BaseFragment(), BaseQuickAdapter.RequestLoadMoreListener,
    BaseQuickAdapter.OnItemClickListener, OnRefreshListener {

    private lateinit var mMySellAdapter: MySellAdapter

    private lateinit var mEmptyView: EmptyView

    // Holds the unpaid status until onCreate replaces it with the value from the arguments.
    private var sellStatus: String = OrderStatusEnum.NON_PAYMENT.value

    companion object {
        private const val ARG_SELL_STATUS = "ARG_SELL_STATUS"

        /**
         * The status goes into the arguments Bundle, so Android restores it when it recreates the
         * fragment.
         */
        fun newInstance(sellStatus: String) =
            SellRecordFragment().apply {
                val args = Bundle()
                args.putString(ARG_SELL_STATUS, sellStatus)
                arguments = args
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The default argument covers a Bundle that lacks the key, so the status falls back to
            // unpaid.
            sellStatus =
                it.getString(ARG_SELL_STATUS, OrderStatusEnum.NON_PAYMENT.value)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View =
        inflater.inflate(R.layout.fragment_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        swipe_refresh_layout?.setOnRefreshListener(this)

        recycler_view?.setHasFixedSize(true)
        recycler_view?.layoutManager = LinearLayoutManager(applicationContext)
        mMySellAdapter = MySellAdapter(applicationContext)
        recycler_view?.adapter = mMySellAdapter
        // Both refresh callbacks use mEmptyView, so it must be assigned before autoRefresh runs
        // below; otherwise the lateinit access throws.
        mEmptyView = EmptyView(applicationContext).apply {
            showStatus(EmptyView.EmptyStatus.STATUS_NO_DATA)
        }
        mMySellAdapter.setEmptyView(mEmptyView)
        mMySellAdapter.setLoadMoreView(LoadMoreView())
        // Passing recycler_view lets the adapter call onLoadMoreRequested when the user scrolls to
        // the end of the list.
        mMySellAdapter.setOnLoadMoreListener(this, recycler_view)
        mMySellAdapter.setOnItemClickListener(this)

        // This first load reaches onRefresh through the listener set at the top of this method.
        swipe_refresh_layout.autoRefresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Always requests page "1", so a refresh starts the list over instead of extending it.
        addDisposable(RetrofitManager.getSellRecord(applicationContext, sellStatus, "1")
            .subscribeBy(
                onNext = {
                    if (it.code == 0) {
                        it.content?.let { content ->
                            mEmptyView.showStatus(EmptyView.EmptyStatus.STATUS_NO_DATA)
                            mMySellAdapter.setNewData(content)
                            // a full page holds 10 records
                            if (content.size != RetrofitManager.PAGE_ROWS) {
                                // With 7 records the list ends and no more pages are requested;
                                // with exactly 10, loading stays open, so a total that is an exact
                                // multiple of 10 costs one extra request.
                                mMySellAdapter.loadMoreEnd()
                            } else {
                                mMySellAdapter.loadMoreComplete()
                            }
                        }
                        // A successful reply whose content is null leaves the rows unchanged but
                        // still finishes the refresh as successful.
                        swipe_refresh_layout.finishRefresh(true)
                    } else {
                        mEmptyView.visibility = View.VISIBLE
                        mEmptyView.showStatus(EmptyView.EmptyStatus.STATUS_SERVER_ERROR)
                        // Tapping the error view calls onRefresh again with the same status and
                        // page "1".
                        mEmptyView.setOnClickListener {
                            onRefresh(swipe_refresh_layout)
                        }
                        swipe_refresh_layout.finishRefresh(false)
                    }

                },
                onError = {
                    it.printStackTrace()
                    mEmptyView.visibility = View.VISIBLE
                    mEmptyView.showError(it)
                    mEmptyView.setOnClickListener {
                        onRefresh(swipe_refresh_layout)
                    }
                    swipe_refresh_layout.finishRefresh(false)
                }
            ))
    }


    override fun onLoadMoreRequested() {
        // The page number comes from getNextPage applied to the adapter's current data.
        addDisposable(RetrofitManager.getSellRecord(
            applicationContext,
            sellStatus,
            getNextPage(mMySellAdapter)
        )
            .subscribeBy(
                onNext = {
                    if (it.code == 0) {
                        // When a successful reply has null content, the elvis branch treats it as
                        // the last page.
                        it.content?.let { content ->
                            mMySellAdapter.addData(content)

                            // a full page holds 10 records
                            if (content.size != RetrofitManager.PAGE_ROWS) {
                                mMySellAdapter.loadMoreEnd()
                            } else {
                                mMySellAdapter.loadMoreComplete()
                            }
                        } ?: mMySellAdapter.loadMoreEnd()
                    } else {
                        // A nonzero code marks the load as failed and keeps the rows that are
                        // already shown.
                        mMySellAdapter.loadMoreFail()
                    }
                },
                onError = {
                    it.printStackTrace()
                    mMySellAdapter.loadMoreFail()
                }
            ))
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // getItem may return null, so the let below skips taps that have no record.
        val sellInfo = mMySellAdapter.getItem(position)
        sellInfo?.let {
            // Only the unpaid and paid statuses react to taps; both casts assume the host activity
            // is MySellActivity.
            if (sellStatus == OrderStatusEnum.NON_PAYMENT.value) {
                PhotosActivity.start(
                    activity as MySellActivity,
                    it.album_id,
                    view
                )
            } else if (sellStatus == OrderStatusEnum.PAYMENT.value) {
                OrderDetailsActivity.start(activity as MySellActivity, it.order_no)
            }

        }
    }

}
