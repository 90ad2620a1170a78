package com.xxx.mipan.activity;

import android.view.View;

final class RefreshRetryClickListener implements View.OnClickListener {
   final RefreshRetryTask refreshTask;

   @Override
   public final void onClick(View v) {
      RefreshRetryTask task = refreshTask;
      task.activity.onRefresh(task.page);
   }

   RefreshRetryClickListener(RefreshRetryTask refreshTask) {
      this.refreshTask = refreshTask;
   }
}
