package com.xxx.mipan.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.xxx.networklibrary.utils.AccountManager;

final class AuthorizationOpenClickListener implements View.OnClickListener {
   final AuthorizationActivity activity;

   @Override
   public final void onClick(View v) {
      AccountManager manager = activity.getAccountManager();
      // A null manager skips the login check and falls through to the callback branch.
      if (manager != null && !manager.isLogin()) {
         LoginActivity.Starter.start(activity);
      } else {
         // Return to the requesting app via its callback URI with the user's uid; only the package
         // named in the link (the one shown to the user) may receive it
         StringBuilder builder = new StringBuilder();
         String scheme = activity.getResultScheme();
         AccountManager current;
         String uri = builder.append(scheme).append("://").append(activity.getResultHost()).append('/').append(activity.getResultPath()).append("?uid=").append((current = activity.getAccountManager()) != null ? current.getUid() : null).toString();
         Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(uri));
         intent.setPackage(activity.getRequestedPackage());
         activity.startActivity(intent);
         activity.finishAfterTransition();
      }
   }

   AuthorizationOpenClickListener(AuthorizationActivity activity) {
      this.activity = activity;
   }
}
