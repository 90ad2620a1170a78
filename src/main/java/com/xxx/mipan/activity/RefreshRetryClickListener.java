package com.xxx.mipan.activity;

import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

final class RefreshRetryClickListener implements View.OnClickListener {
   final OnRefreshListener activity;
   final RefreshLayout page;

   @Override
   public final void onClick(View v) {
      activity.onRefresh(page);
   }

   RefreshRetryClickListener(OnRefreshListener activity, RefreshLayout page) {
      this.activity = activity;
      this.page = page;
   }
}
