package com.xxx.mipan.activity;

import android.view.View;

/**
 * Same action as SearchFirstClickListener, but reads the activity and keyword from a different
 * holder.
 */
final class SearchSecondClickListener implements View.OnClickListener {
    final _search$2 holder;

    SearchSecondClickListener(_search$2 holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        SearchActivity.searchFrom(this.holder.activity, this.holder.keyword);
    }
}
