package com.xxx.mipan.activity;

import android.view.View;
import android.webkit.WebView;

import com.xxx.mipan.R;

final class WebViewBackListener implements View.OnClickListener {
    final WebViewActivity activity;

    WebViewBackListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Back walks the web history first. The activity closes only when there is no earlier
        // page.
        if (((WebView) this.activity.getCachedView(R.id.web_view)).canGoBack()) {
            ((WebView) this.activity.getCachedView(R.id.web_view)).goBack();
        } else {
            this.activity.finish();
        }
    }
}
