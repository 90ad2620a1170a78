/*
 * Opens a URL from an activity in one of two ways, chosen on each call by whether a specific app
 * package is installed. If it is, the URL loads in a hidden 1x1 JavaScript-enabled web view that
 * uses PayWebViewClient. Otherwise an ACTION_VIEW intent is sent, and a toast is shown if that
 * fails.
 */
package com.xxx.mipan.web

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.LinearLayout
import com.just.agentweb.AgentWeb
import com.just.agentweb.AgentWebView
import com.xxx.common.util.PackageChecker
import com.xxx.mipan.R
import com.xxx.mipan.view.ToastUtil

@SuppressLint("SetJavaScriptEnabled")
class WebViewLauncher(private val activity: Activity) {

    /**
     * Created once per launcher from the application context, with file access off and cache, form
     * data, history and find matches cleared before first use.
     */
    private val agentWebView = AgentWebView(activity.applicationContext).apply {
        settings.javaScriptEnabled = true
        settings.allowFileAccess = false
        clearCache(true)
        clearFormData()
        clearHistory()
        clearMatches()
    }

    /**
     * Assigned only in the installed branch of openUrl, so reading it before that throws.
     */
    private lateinit var agentWeb: AgentWeb

    fun openUrl(url: String?) {
        val isAliInstalled = PackageChecker.isAppInstalled(activity.applicationContext, "com.eg.android.AlipayGphone")
        if (isAliInstalled) {
            ToastUtil.showToast(activity.applicationContext, activity.getString(R.string.toast_launch_alipay_tips))
            // Alipay is installed: load the URL in a 1x1 web view
            agentWeb = AgentWeb.with(activity)
                .setAgentWebParent(agentWebView, LinearLayout.LayoutParams(1, 1))
                .closeIndicator()
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setWebViewClient(PayWebViewClient())
                .createAgentWeb()
                .ready()
                .go(url)
        } else {
            // Otherwise hand the URL to an external viewer
            try {
                val intent = Intent().apply {
                    action = Intent.ACTION_VIEW
                    data = Uri.parse(url)
                }
                // If no activity handles the URI, or the URL can't be parsed, the exception is
                // caught below and the error toast is shown.
                activity.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
                ToastUtil.showToast(activity.applicationContext, activity.getString(R.string.error_launch_alipay))
            }
        }
    }

    companion object
}
