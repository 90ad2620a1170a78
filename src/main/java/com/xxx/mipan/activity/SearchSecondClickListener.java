package com.xxx.mipan.activity;

import android.view.View;

/**
 * Same action as SearchFirstClickListener, installed after a request error.
 */
final class SearchSecondClickListener implements View.OnClickListener {
    final SearchActivity activity;

    SearchSecondClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.search(this.activity.getSearchKeyword());
    }
}
