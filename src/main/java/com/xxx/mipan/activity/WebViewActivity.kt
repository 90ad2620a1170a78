/*
 * Opens the URL passed as EXTRA_URL in an AgentWeb browser placed inside the layout's WebView,
 * with the back and close buttons handled by their own listeners. A null or empty URL closes the
 * screen before AgentWeb is built. Key events and the pause, resume and destroy callbacks are
 * passed to AgentWeb so that it can handle in-page back navigation and its own lifecycle.
 */
package com.xxx.mipan.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.annotation.IdRes
import com.orhanobut.logger.Logger
import com.just.agentweb.AgentWeb
import com.jaeger.library.StatusBarUtil
import com.xxx.mipan.R

/**
 * 通用的 WebView Activity
 */
class WebViewActivity : BaseActivity() {

    /**
     * lateinit and assigned only at the end of onCreate, once the URL has passed its check.
     */
    lateinit var mAgentWeb: AgentWeb

    /**
     * Lazy view cache; a null lookup is retried on each call.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * 获取缓存的view对象
     * @param viewId viewId
     * @return view
     */
    fun getCachedView(@IdRes viewId: Int): View? {
        if (viewCache == null) viewCache = hashMapOf()
        var view: View? = viewCache!![viewId]
        if (view == null) {
            view = findViewById<View>(viewId)
            viewCache!![viewId] = view
        }
        return view
    }

    companion object {

        fun launch(activity: BaseActivity, url: String) {
            val intent = Intent(activity, WebViewActivity::class.java)
            // The key must match the one read in onCreate, or the screen closes because the URL is
            // empty.
            intent.putExtra("EXTRA_URL", url)
            activity.startActivity(intent)
        }
    }

    override fun requiresLogin(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)
        StatusBarUtil.setLightMode(this)

        findViewById<ImageButton>(R.id.ib_back).setOnClickListener(WebViewBackListener(this))
        findViewById<ImageButton>(R.id.ib_delete).setOnClickListener(WebViewCloseListener(this))

        val url = intent.getStringExtra("EXTRA_URL")
        Logger.d("url = $url")
        // A null URL and an empty URL both end up here.
        if (url.isNullOrEmpty()) {
            Log.e("WebViewActivity", "url 不能为空")
            finishAfterTransition()
            return
        }

        // Before AgentWeb takes over, file access is turned off and the cache, form data, history
        // and find matches are cleared on the layout's WebView.
        findViewById<WebView>(R.id.web_view).settings.allowFileAccess = false
        findViewById<WebView>(R.id.web_view).clearCache(true)
        findViewById<WebView>(R.id.web_view).clearFormData()
        findViewById<WebView>(R.id.web_view).clearHistory()
        findViewById<WebView>(R.id.web_view).clearMatches()

        val layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, // 宽度
                ViewGroup.LayoutParams.MATCH_PARENT) // 高度

        // The layout's WebView acts as the parent that AgentWeb adds its own web view to, filling
        // it through layoutParams. Loading begins right away with the default progress indicator,
        // STRICT_CHECK security and ProgressChromeClient.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(findViewById<WebView>(R.id.web_view), layoutParams)
                .useDefaultIndicator()
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setWebChromeClient(ProgressChromeClient(this))
                .createAgentWeb()
                .ready()
                .go(url)
    }

    override fun onDestroy() {
        // AgentWeb is not built when onCreate closed the screen for a missing URL.
        if (::mAgentWeb.isInitialized) mAgentWeb.webLifeCycle?.onDestroy()
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // If AgentWeb handles the key, for example back with web history, the event is consumed;
        // otherwise the activity's default handling runs, which closes the screen on back.
        return if (mAgentWeb.handleKeyEvent(keyCode, event))
            true
        else
            super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        // Pause and resume are passed to AgentWeb before the superclass call.
        mAgentWeb.webLifeCycle?.onPause()
        super.onPause()
    }

    override fun onResume() {
        mAgentWeb.webLifeCycle?.onResume()
        super.onResume()
    }
}
