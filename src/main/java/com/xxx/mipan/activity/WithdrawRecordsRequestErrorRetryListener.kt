/*
 * Retry handler for the withdraw-cash records screen. It looks up the refresh view at click time
 * and passes it to the activity's onRefresh, ignoring the clicked view.
 */
package com.xxx.mipan.activity

import android.view.View
import com.xxx.mipan.R
import com.xxx.mipan.view.XRefreshView

class WithdrawRecordsRequestErrorRetryListener(private val activity: WithdrawCashRecordsActivity) : View.OnClickListener {

    /**
     * Starts a refresh on the activity's swipe_refresh_layout view when clicked.
     */
    override fun onClick(v: View?) {
        activity.onRefresh(activity.findViewById<XRefreshView>(R.id.swipe_refresh_layout))
    }
}
