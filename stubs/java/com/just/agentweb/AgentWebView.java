// Stand-in for AgentWeb 4.0 (com.just.agentweb), not served here: its WebView.
package com.just.agentweb;

import android.content.Context;
import android.webkit.WebView;

public class AgentWebView extends WebView {
    public AgentWebView(Context context) {
        super(context);
    }
}
