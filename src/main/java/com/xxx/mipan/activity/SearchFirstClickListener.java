package com.xxx.mipan.activity;

import android.view.View;

/**
 * Click handler that calls searchFrom with the activity and keyword held in the holder.
 */
final class SearchFirstClickListener implements View.OnClickListener {
    final _search$1 holder;

    SearchFirstClickListener(_search$1 holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        SearchActivity.searchFrom(this.holder.activity, this.holder.keyword);
    }
}
