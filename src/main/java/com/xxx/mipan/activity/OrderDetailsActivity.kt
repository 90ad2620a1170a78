/*
 * Loads and lists the details of one order whose id arrives in the launching Intent. start puts
 * the id into an extra, and onCreate checks it and sets up the RecyclerView and an EmptyView.
 * loadOrderInfo then fetches the record through RetrofitManager and passes each emission to
 * reloadOrderInfo. The one EmptyView shows three states: no data, server error (non-zero response
 * code) and request failure. For the last two it installs a click listener that calls
 * loadOrderInfo again.
 */
package com.xxx.mipan.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.jaeger.library.StatusBarUtil
import com.xxx.mipan.R
import com.xxx.mipan.adapter.data.OrderInfoAdapter
import com.xxx.mipan.view.EmptyView
import com.xxx.networklibrary.RetrofitManager
import com.xxx.networklibrary.response.BaseResponse
import com.xxx.networklibrary.response.TransactionDetailsInfo
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.android.synthetic.main.activity_order_details.*

class OrderDetailsActivity : BaseActivity() {

    companion object {
        private const val EXTRA_ORDER_ID = "EXTRA_ORDER_ID"

        /**
         * Returns early on a null activity. A null orderId is still put into the Intent, and
         * onCreate rejects it later by finishing the screen.
         */
        fun start(activity: BaseActivity?, orderId: String?) {
            activity ?: return
            val intent = Intent(activity, OrderDetailsActivity::class.java)
            intent.putExtra(EXTRA_ORDER_ID, orderId)
            activity?.startActivity(intent)
        }
    }

    override fun requiresLogin(): Boolean {
        return true
    }

    // Set only after onCreate's check passes, so it is non-empty whenever loadOrderInfo runs.
    // Reading it before that throws UninitializedPropertyAccessException.
    private lateinit var orderId: String

    private val orderInfoAdapter: OrderInfoAdapter =
        OrderInfoAdapter()

    private lateinit var emptyView: EmptyView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_details)
        StatusBarUtil.setLightMode(this)

        val orderId = intent.getStringExtra(EXTRA_ORDER_ID)
        // A null or empty id ends the screen at once, and the return skips all view setup and the
        // network request.
        if (orderId.isNullOrEmpty()) {
            Log.e("OrderDetailsActivity", "mOrderId 不能为空")
            finishAfterTransition()
            return
        }
        this.orderId = orderId

        ib_toolbar_left_icon.setOnClickListener(
            OrderDetailsCloseListener(
                this
            )
        )

        recycler_view?.setHasFixedSize(true)
        recycler_view?.layoutManager = LinearLayoutManager(applicationContext)
        recycler_view?.adapter = orderInfoAdapter

        // Given the no-data status before any response arrives. Later error paths change this same
        // view's status and click listener in place.
        emptyView = EmptyView(applicationContext)
        emptyView.showStatus(EmptyView.EmptyStatus.STATUS_NO_DATA)
        orderInfoAdapter.emptyView = emptyView

        loadOrderInfo()
    }

    // Public so the retry listeners can call it. The loading dialog is shown here and dismissed
    // only in onError or onComplete, never in onNext. The subscription goes to addDisposable.
    fun loadOrderInfo() {
        loadingDialog.show()
        addDisposable(RetrofitManager.getTransactionDetailsInfo(applicationContext, orderId)
            .subscribeBy(
                onNext = this@OrderDetailsActivity::reloadOrderInfo,
                onError = { error ->
                    error.printStackTrace()
                    emptyView.visibility = View.VISIBLE
                    emptyView.showError(error)
                    emptyView.setOnClickListener(OrderDetailsRequestErrorRetryListener(this))
                    loadingDialog.dismiss()
                },
                onComplete = {
                    loadingDialog.dismiss()
                }
            ))
    }

    private fun reloadOrderInfo(response: BaseResponse<TransactionDetailsInfo>) {
        // Any code other than 0 counts as a server error. The adapter's data is left as it was,
        // and tapping the EmptyView calls loadOrderInfo again.
        if (response.code != 0) {
            emptyView.visibility = View.VISIBLE
            emptyView.showStatus(EmptyView.EmptyStatus.STATUS_SERVER_ERROR)
            emptyView.setOnClickListener(OrderDetailsServerErrorRetryListener(this))
            return
        }

        // If content or its list is null, the method returns and the adapter keeps its current
        // data.
        val orderInfo = response.content?.list ?: return
        orderInfoAdapter.setNewData(orderInfo)
    }

    private class OrderDetailsCloseListener : View.OnClickListener {
        private var activity: OrderDetailsActivity

        constructor(activity: OrderDetailsActivity) {
            this.activity = activity
        }

        override fun onClick(v: View?) {
            activity.finishAfterTransition()
        }
    }

    // Works the same as the request-error listener below. Each one reruns loadOrderInfo, which
    // shows the dialog again and sends a fresh request.
    private class OrderDetailsServerErrorRetryListener : View.OnClickListener {
        private var activity: OrderDetailsActivity

        constructor(activity: OrderDetailsActivity) {
            this.activity = activity
        }

        override fun onClick(v: View?) {
            activity.loadOrderInfo()
        }
    }

    private class OrderDetailsRequestErrorRetryListener : View.OnClickListener {
        private var activity: OrderDetailsActivity

        constructor(activity: OrderDetailsActivity) {
            this.activity = activity
        }

        override fun onClick(v: View?) {
            activity.loadOrderInfo()
        }
    }
}
