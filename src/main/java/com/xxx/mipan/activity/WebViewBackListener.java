package com.xxx.mipan.activity;

import android.view.View;

final class WebViewBackListener implements View.OnClickListener {
    final WebViewActivity activity;

    WebViewBackListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Back walks the web history first. The activity closes only when there is no earlier
        // page.
        // AgentWeb loads pages in its own WebView inside the layout's one.
        if (this.activity.getMAgentWeb().getWebView().canGoBack()) {
            this.activity.getMAgentWeb().getWebView().goBack();
        } else {
            this.activity.finish();
        }
    }
}
