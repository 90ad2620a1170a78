/*
 * Click handler on the about screen that opens the agreement page in WebViewActivity, using the
 * about activity as launching context.
 */
package com.xxx.mipan.activity;

import android.view.View;

final class AboutAgreementListener implements View.OnClickListener {
    final AboutActivity activity;

    AboutAgreementListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        WebViewActivity.Companion.launch(this.activity, "http://h5.service.example/agreement.html");
    }
}
