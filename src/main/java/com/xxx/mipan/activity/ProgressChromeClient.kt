/*
 * Copies a WebView's loading state into the host activity's views: each progress update drives the
 * progress bar, which hides once it reaches its maximum, and each received page title is written
 * to the title text.
 */
package com.xxx.mipan.activity

import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ProgressBar
import android.widget.TextView
import com.xxx.mipan.R

class ProgressChromeClient internal constructor(val activity: WebViewActivity) : WebChromeClient() {

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        activity.findViewById<ProgressBar>(R.id.progress_bar).progress = newProgress
        // With a max of 100, progress 100 hides the bar; any later value below 100, such as a new
        // page load, shows it again.
        activity.findViewById<ProgressBar>(R.id.progress_bar).visibility =
                if (newProgress == activity.findViewById<ProgressBar>(R.id.progress_bar).max) View.GONE else View.VISIBLE
    }

    override fun onReceivedTitle(view: WebView?, title: String?) {
        super.onReceivedTitle(view, title)
        activity.findViewById<TextView>(R.id.tv_title).text = title
    }

}
