/*
 * Shows one category of wallet transaction records in a pull-to-refresh list with paging. The
 * category comes from the fragment arguments and is mapped to a server type code; with its enum
 * name and value it forms mTag, the key every request here is registered under. onViewCreated
 * wires the views and adapter, makes this fragment the refresh listener and calls autoRefresh.
 * onRefresh loads page 1, and a full first page enables load-more, whose onLoadMoreRequested
 * appends later pages until a short page arrives. Refresh results also update lastSummary and the
 * WalletActivity header.
 */
package com.xxx.mipan.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener
import com.chad.library.adapter.base.BaseQuickAdapter.RequestLoadMoreListener
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.xxx.mipan.R
import com.xxx.mipan.activity.TransactionDetailsActivity
import com.xxx.mipan.activity.WalletActivity
import com.xxx.mipan.adapter.data.TransactionRecordsAdapter
import com.xxx.mipan.enums.TransactionRecordPosition
import com.xxx.mipan.view.EmptyView
import com.xxx.mipan.view.LoadMoreView
import com.xxx.mipan.view.XRefreshView
import com.xxx.networklibrary.RetrofitManager
import com.xxx.networklibrary.response.BaseResponse
import com.xxx.networklibrary.response.TransactionRecordInfo
import io.reactivex.rxkotlin.subscribeBy

class TransactionRecordFragment : BaseFragment(), OnRefreshListener, OnItemClickListener, RequestLoadMoreListener {

    /**
     * Created in onViewCreated and set on the adapter; a failed refresh switches it to an error
     * state and makes a tap on it retry.
     */
    private var emptyView: EmptyView? = null
    private var adapter: TransactionRecordsAdapter? = null
    private var walletActivity: WalletActivity? = null
    /**
     * Created lazily and cleared in onDestroyView, so a recreated view is looked up again instead
     * of returning stale views.
     */
    private var viewCache: HashMap<Int, View?>? = null
    private lateinit var mTag: String

    /**
     * "ARG_TRANSACTION_RECORD_POSITION"
     */
    private var recordPosition: TransactionRecordPosition = TransactionRecordPosition.ALL

    /**
     * The when covers every enum constant, so adding a TransactionRecordPosition constant requires
     * a branch here.
     */
    private fun getRecordTypeCode(): String {
//        收入类型代码，默认为“全部”
//
//        全部	4
//        入账收入	0
//        返利收入	2
//        充值收入	3
//        提现支出	5
//        支付支出	1
        return when (recordPosition) {
            TransactionRecordPosition.ALL -> "4"
            TransactionRecordPosition.COME_IN -> "0"
            TransactionRecordPosition.REBATE -> "2"
            TransactionRecordPosition.RECHARGE -> "3"
            TransactionRecordPosition.WITHDRAW_CASH -> "5"
            TransactionRecordPosition.PAYMENT -> "1"
        }
    }

    /**
     * Readable from outside but set only by onRefresh, from the summary of the latest response
     * with content.
     */
    var lastSummary: String? = null
        private set

    /**
     * Every later use of these fields is null-checked, so callbacks arriving after this skip the
     * adapter and header updates.
     */
    fun releaseReferences() {
        adapter = null
        walletActivity = null
    }

    // Looks views up once and keeps them until the view is destroyed.
    fun findCachedViewById(id: Int): View? {
        val cache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        var foundView = cache[id]
        // A cached null also counts as a miss, so an id absent from the layout is searched on each
        // call; with no root view nothing is cached.
        if (foundView == null) {
            val rootView = view ?: return null
            foundView = rootView.findViewById(id)
            cache[id] = foundView
        }
        return foundView
    }

    override fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * Always asks for page 1 and later replaces the adapter data, so pulling to refresh restarts
     * paging from the start.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        addDisposableWithKey(mTag, RetrofitManager.getTransactionRecord(
            applicationContext,
            getRecordTypeCode(),
            "1"
        )
            .subscribeBy(onNext = { baseResponse: BaseResponse<TransactionRecordInfo> ->
                if (baseResponse.code != 0) {
                    emptyView?.visibility = View.VISIBLE
                    emptyView?.showStatus(EmptyView.EmptyStatus.STATUS_SERVER_ERROR)
                    // Tapping the error view reruns this method with the refresh layout.
                    emptyView?.setOnClickListener { onRefresh(findCachedViewById(R.id.swipe_refresh_layout) as XRefreshView) }
                    (findCachedViewById(R.id.swipe_refresh_layout) as XRefreshView?)?.finishRefresh(false)
                    return@subscribeBy
                }

                val transactionRecord = baseResponse.content
                if (transactionRecord != null) {
                    // The all value is stored here and passed with the current category to the
                    // wallet header.
                    lastSummary = transactionRecord.all
                    if (walletActivity != null) {
                        walletActivity?.setHeader(recordPosition, transactionRecord.all)
                    }
                }

                baseResponse.content?.list?.let {
                    // An empty page shows the no-data state, exactly PAGE_ROWS items means more
                    // may follow so load-more is turned on, and any other size is treated as the
                    // only page.
                    when (it.size) {
                        0 -> {
                            emptyView?.showStatus(EmptyView.EmptyStatus.STATUS_NO_DATA)
                        }
                        RetrofitManager.PAGE_ROWS -> {
                            adapter?.setLoadMoreView(LoadMoreView())
                            adapter?.setOnLoadMoreListener(this, findCachedViewById(R.id.recycler_view) as RecyclerView?)
                        }
                        else -> {
                        }
                    }
                    adapter?.setNewData(it)
                }

                (findCachedViewById(R.id.swipe_refresh_layout) as XRefreshView?)?.finishRefresh(true)
            }, onError = {
                it.printStackTrace()
                emptyView?.visibility = View.VISIBLE
                emptyView?.showError(it)
                emptyView?.setOnClickListener { onRefresh(findCachedViewById(R.id.swipe_refresh_layout) as XRefreshView) }
                (findCachedViewById(R.id.swipe_refresh_layout) as XRefreshView?)?.finishRefresh(false)
            }, onComplete = {}))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?. window?.statusBarColor = Color.TRANSPARENT
        // Without arguments the category stays ALL; newInstance always sets this key.
        arguments?.apply {
            recordPosition =
                getSerializable("ARG_TRANSACTION_RECORD_POSITION") as TransactionRecordPosition
        }
        // For example a category named ALL gives "ALL_" followed by its value.
        mTag = String.format("%s_%s", recordPosition.name, recordPosition.value)
    }

    companion object {
        @JvmStatic
        fun newInstance(position: TransactionRecordPosition): TransactionRecordFragment {
            return TransactionRecordFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(
                        "ARG_TRANSACTION_RECORD_POSITION",
                        position
                    )
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.page_transaction_records, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        this.adapter?.getItem(position)?.apply {
            // The clicked record goes to the details screen; the cast requires a WalletActivity
            // host.
            TransactionDetailsActivity.start(activity as WalletActivity, this)
        }
    }

    /**
     * Asks for the page after the loaded items, as getNextPage derives it from the adapter's item
     * count.
     */
    override fun onLoadMoreRequested() {
        addDisposableWithKey(mTag, RetrofitManager.getTransactionRecord(
            applicationContext,
            getRecordTypeCode(),
            getNextPage(adapter)
        )
            .subscribeBy(onNext = { baseResponse: BaseResponse<TransactionRecordInfo> ->
                if (baseResponse.code != 0) {
                    adapter?.loadMoreFail()
                    return@subscribeBy
                }

                baseResponse.content?.list?.let {
                    adapter?.addData(it)
                    // A page shorter than PAGE_ROWS, including an empty one, ends paging; a full
                    // page leaves load-more open for the next request.
                    if (it.size != RetrofitManager.PAGE_ROWS) {
                        adapter?.loadMoreEnd()
                    } else {
                        adapter?.loadMoreComplete()
                    }
                }
            }, onError = {
                it.printStackTrace()
                adapter?.loadMoreFail()
            }, onComplete = {}))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Kept so onRefresh can update the header; the cast requires a WalletActivity host.
        walletActivity = activity as WalletActivity
        (findCachedViewById(R.id.swipe_refresh_layout) as XRefreshView?)?.setOnRefreshListener(this)
        (findCachedViewById(R.id.recycler_view) as RecyclerView?)?.setHasFixedSize(true)
        (findCachedViewById(R.id.recycler_view) as RecyclerView?)?.layoutManager = LinearLayoutManager(applicationContext)
        // A new adapter for each created view, so records from an earlier view are not carried
        // over.
        adapter = TransactionRecordsAdapter()
        (findCachedViewById(R.id.recycler_view) as RecyclerView?)?.adapter = adapter

        // Starts in the no-data state, which the adapter shows while its list is empty.
        emptyView = EmptyView(applicationContext).apply {
            showStatus(EmptyView.EmptyStatus.STATUS_NO_DATA)
        }
        adapter?.emptyView = emptyView
        adapter?.onItemClickListener = this
        (findCachedViewById(R.id.swipe_refresh_layout) as XRefreshView).autoRefresh()
    }
}
