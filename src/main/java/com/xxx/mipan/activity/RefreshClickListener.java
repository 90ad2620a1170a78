/*
 * Click handler that starts a refresh by hand. It calls the stored OnRefreshListener's onRefresh
 * with the stored RefreshLayout, the same callback that SmartRefreshLayout invokes on a pull
 * gesture.
 */
package com.xxx.mipan.activity;

import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

final class RefreshClickListener implements View.OnClickListener {
   final OnRefreshListener listener;
   final RefreshLayout refreshLayout;

   @Override
   public final void onClick(View v) {
      listener.onRefresh(refreshLayout);
   }

   RefreshClickListener(OnRefreshListener listener, RefreshLayout refreshLayout) {
      this.listener = listener;
      this.refreshLayout = refreshLayout;
   }
}
