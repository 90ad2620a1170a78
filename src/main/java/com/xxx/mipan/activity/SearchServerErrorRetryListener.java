/*
 * Keeps only the activity reference. The keyword comes from getSearchKeyword on each click and
 * goes straight to search, so whatever it holds, even an empty keyword, is passed on unchecked.
 */
package com.xxx.mipan.activity;

import android.view.View;

/**
 * Click handler that runs the activity's search again with its last keyword.
 */
final class SearchServerErrorRetryListener implements View.OnClickListener {
    final SearchActivity activity;

    SearchServerErrorRetryListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.search(this.activity.getSearchKeyword());
    }
}
