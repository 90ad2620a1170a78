/*
 * Closes the web screen outright with finishAfterTransition; unlike the back handler it does not
 * step through web history.
 */
package com.xxx.mipan.activity;

import android.view.View;

final class WebViewCloseListener implements View.OnClickListener {
    final WebViewActivity activity;

    WebViewCloseListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finishAfterTransition();
    }
}
