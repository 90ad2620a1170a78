/*
 * Shows the order details of one transaction. start() passes a TransactionInfo through the intent.
 * onCreate checks that it carries an order number, wires up the list and its empty view, and then
 * fetches the details. Server errors and request failures show the empty view, each with its own
 * retry listener. A successful reply replaces the adapter data.
 */
package com.xxx.mipan.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageButton
import androidx.recyclerview.widget.LinearLayoutManager
import com.jaeger.library.StatusBarUtil
import com.xxx.mipan.R
import com.xxx.mipan.adapter.data.OrderInfoAdapter
import com.xxx.mipan.view.EmptyView
import com.xxx.mipan.view.XRecyclerView
import com.xxx.networklibrary.RetrofitManager
import com.xxx.networklibrary.response.TransactionInfo
import io.reactivex.rxkotlin.subscribeBy

class TransactionDetailsActivity : BaseMipanActivity() {

    private var transactionInfo: TransactionInfo? = null
    private val orderInfoAdapter = OrderInfoAdapter()
    private lateinit var mEmptyView: EmptyView

    companion object {
        private val TAG = TransactionDetailsActivity::class.java.simpleName
        fun start(activity: BaseMipanActivity?, transaction: TransactionInfo?) {
            // A null caller makes the call a no-op; a null transaction is still launched and is
            // rejected in onCreate.
            activity ?: return
            val intent = Intent(activity, TransactionDetailsActivity::class.java)
            // This extra key must match the one read in onCreate.
            intent.putExtra("EXTRA_TRANSACTION_INFO", transaction)
            activity?.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_transaction_details)
        StatusBarUtil.setLightMode(this)
        // The extra must be Serializable. If it is missing, the cast yields null instead of
        // throwing.
        val intentTransactionInfo = intent.getSerializableExtra("EXTRA_TRANSACTION_INFO") as TransactionInfo?
        if (intentTransactionInfo == null || intentTransactionInfo.order_no.isNullOrEmpty()) {
            // The early return skips the view setup and fetchDetails, so mEmptyView stays
            // uninitialised on this path.
            finishAfterTransition()
            Log.i(TAG, "TransactionInfo is null or order_no is null")
            return
        } else {
            transactionInfo = intentTransactionInfo
        }
        findViewById<ImageButton>(R.id.ib_toolbar_left_icon).setOnClickListener(TransactionDetailsCloseListener(this))
        findViewById<XRecyclerView>(R.id.recycler_view)?.setHasFixedSize(true)
        findViewById<XRecyclerView>(R.id.recycler_view)?.setLayoutManager(LinearLayoutManager(applicationContext))
        findViewById<XRecyclerView>(R.id.recycler_view)?.setAdapter(orderInfoAdapter)
        // Starts in the no-data state; the adapter shows it whenever it has no items.
        mEmptyView = EmptyView(applicationContext).apply {
            showStatus(EmptyView.EmptyStatus.STATUS_NO_DATA)
        }
        orderInfoAdapter.setEmptyView(mEmptyView)
        fetchDetails()
    }

    override fun requiresLogin(): Boolean = true

    fun fetchDetails() {
        loadingDialog.show()
        // order_no is taken from the info validated in onCreate, so it is non-empty here.
        val transactionDetailsInfo = RetrofitManager.getTransactionDetailsInfo(applicationContext, transactionInfo?.order_no)
        addDisposable(transactionDetailsInfo.subscribeBy(onError = {
            it.printStackTrace()
            mEmptyView.visibility = View.VISIBLE
            mEmptyView.showError(it)
            mEmptyView.setOnClickListener(TransactionDetailsRequestErrorRetryListener(this))
            loadingDialog.dismiss()
        }, onComplete = {
            loadingDialog.dismiss()
        }, onNext = {

            if (it.code != 0) {
                // A reply with a non-zero code keeps the existing rows and shows the server-error
                // state over them.
                mEmptyView.visibility = View.VISIBLE
                mEmptyView.showStatus(EmptyView.EmptyStatus.STATUS_SERVER_ERROR)
                mEmptyView.setOnClickListener(TransactionDetailsServerErrorRetryListener(this))
            } else {
                it.content?.run {
                    // A null content or list leaves the adapter's current data in place; an empty
                    // list clears it and lets the empty view show.
                    list?.let {
                        orderInfoAdapter.setNewData(it)
                    }
                }

            }

        }))
    }

}
