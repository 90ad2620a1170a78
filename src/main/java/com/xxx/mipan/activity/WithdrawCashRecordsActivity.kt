/*
 * Lists the user's withdrawal records. onCreate sets up the RecyclerView, the adapter, an empty
 * view and a load-more view, then autoRefresh starts onRefresh, which fetches the records and
 * replaces the adapter data. A server error code and a request failure put the empty view into
 * different error states, each with its own retry listener. The adapter's load-more state follows
 * the size of the returned list: exactly 10 items leaves loading open, and any other count ends
 * it. onLoadMoreRequested appends results under the same rule and marks failures on the adapter.
 */
package com.xxx.mipan.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.xxx.mipan.adapter.data.WithdrawCashRecordsAdapter
import com.xxx.mipan.view.EmptyView
import com.xxx.mipan.view.EmptyView.EmptyStatus
import com.xxx.mipan.view.LoadMoreView
import com.xxx.networklibrary.RetrofitManager
import com.jaeger.library.StatusBarUtil
import com.xxx.mipan.R
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.android.synthetic.main.activity_withdraw_cash_records.*

class WithdrawCashRecordsActivity : BaseActivity(), BaseQuickAdapter.RequestLoadMoreListener,  OnRefreshListener {

    override fun requiresLogin(): Boolean {
        return true
    }

    companion object {
        fun launch(activity: BaseActivity?) {
            activity?.startActivity(Intent(activity, WithdrawCashRecordsActivity::class.java))
        }
    }

    private val adapter = WithdrawCashRecordsAdapter()
    // Declared lateinit and assigned in onCreate before autoRefresh, so the onRefresh callbacks
    // can use it.
    private lateinit var mEmptyView: EmptyView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_withdraw_cash_records)
        StatusBarUtil.setLightMode(this)

        ib_toolbar_left_icon.setOnClickListener(WithdrawRecordsCloseListener(this))
        swipe_refresh_layout?.setOnRefreshListener(this)
        recycler_view?.setHasFixedSize(true)
        recycler_view?.layoutManager = LinearLayoutManager(applicationContext)
        recycler_view?.adapter = adapter
        // The view starts in the no-data state, and the adapter shows it whenever its list is
        // empty.
        mEmptyView = EmptyView(applicationContext)
        mEmptyView.showStatus(EmptyStatus.STATUS_NO_DATA)
        adapter.emptyView = mEmptyView
        adapter.setLoadMoreView(LoadMoreView())
        // getWithdrawCashRecords sends no page: the refresh gets the whole list, so no load-more
        // listener is installed (onLoadMoreRequested would append the same list again).
        swipe_refresh_layout.autoRefresh()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        addDisposable(RetrofitManager.getWithdrawCashRecords(applicationContext)
                .subscribeBy(
                        onNext = { response ->
                            if (response.code == 0) {
                                response.content?.let {
                                    // Resetting to no-data on success stops an error state from an
                                    // earlier attempt from staying visible when the new list is
                                    // empty.
                                    mEmptyView.showStatus(EmptyStatus.STATUS_NO_DATA)
                                    adapter.setNewData(it)
                                    // For example, 10 records call loadMoreComplete, while 7
                                    // records (or 0) call loadMoreEnd.
                                    if (it.size == 10) {
                                        adapter.loadMoreComplete()
                                    } else {
                                        adapter.loadMoreEnd()
                                    }
                                }
                                // The refresh is reported as successful even when content is null.
                                // In that case the adapter keeps its previous data.
                                swipe_refresh_layout.finishRefresh(true)
                            } else {
                                // A nonzero code shows the server-error state. A thrown error,
                                // handled in onError below, instead passes the throwable to
                                // showError and attaches the request-error retry listener.
                                mEmptyView.visibility = View.VISIBLE
                                mEmptyView.showStatus(EmptyStatus.STATUS_SERVER_ERROR)
                                // After a failure, tapping the empty view retries through
                                // WithdrawRecordsServerErrorRetryListener.
                                mEmptyView.setOnClickListener(WithdrawRecordsServerErrorRetryListener(this))
                                swipe_refresh_layout.finishRefresh(false)
                            }
                        }
                        ,
                        onError = {
                            throwable ->
                            throwable.printStackTrace()
                            mEmptyView.visibility = View.VISIBLE
                            mEmptyView.showError(throwable)
                            mEmptyView.setOnClickListener(WithdrawRecordsRequestErrorRetryListener(this))
                            swipe_refresh_layout.finishRefresh(false)
                        }
                        ,
                        onComplete = {}
                )
        )
    }

    override fun onLoadMoreRequested() {
        addDisposable(RetrofitManager.getWithdrawCashRecords(applicationContext)
                .subscribeBy(
                        onNext = { response ->
                            if (response.code == 0) {
                                response.content?.let {
                                    // addData appends to the current list rather than replacing
                                    // it. A nonzero code or a thrown error calls loadMoreFail
                                    // instead.
                                    adapter.addData(it)
                                    if (it.size == 10) {
                                        adapter.loadMoreComplete()
                                    } else {
                                        adapter.loadMoreEnd()
                                    }
                                }
                            } else {
                                adapter.loadMoreFail()
                            }
                        }
                        ,
                        onError = { throwable ->
                            throwable.printStackTrace()
                            adapter.loadMoreFail()
                        }
                        ,
                        onComplete = {}
                )
        )
    }
}
