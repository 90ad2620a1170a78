package com.xxx.mipan.activity;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
   final RefreshTask refreshTask;

   @Override
   public final void onClick(View v) {
      RefreshTask task = refreshTask;
      task.activity.onRefresh(task.page);
   }

   RefreshClickListener(RefreshTask refreshTask) {
      this.refreshTask = refreshTask;
   }
}
