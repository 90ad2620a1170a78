/*
 * Each click reads the keyword back from the activity at that moment, so the retry uses whatever
 * keyword the activity holds then, not one captured when the listener was built.
 */
package com.xxx.mipan.activity;

import android.view.View;

/**
 * Same action as SearchServerErrorRetryListener, installed after a request error.
 */
final class SearchRequestErrorRetryListener implements View.OnClickListener {
    final SearchActivity activity;

    SearchRequestErrorRetryListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.search(this.activity.getSearchKeyword());
    }
}
