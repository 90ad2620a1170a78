package com.xxx.mipan.activity;

import android.view.View;

/**
 * Click handler that runs the activity's search again with its last keyword.
 */
final class SearchFirstClickListener implements View.OnClickListener {
    final SearchActivity activity;

    SearchFirstClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.search(this.activity.getSearchKeyword());
    }
}
