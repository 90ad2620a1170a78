package com.xxx.mipan.web;

import com.orhanobut.logger.Logger;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 支付 WebView 客户端
 */
public final class PayWebViewClient extends WebViewClient {

    /**
     * Package-private, so instances can only be created within com.xxx.mipan.web.
     */
    PayWebViewClient() {}

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        // The requested URL goes to Logger.d first. The base class still makes the loading decision, so
        // navigation is unchanged.
        Logger.d("OrderPay uri = " + (webResourceRequest != null ? webResourceRequest.getUrl() : null));
        return super.shouldOverrideUrlLoading(webView, webResourceRequest);
    }

}
