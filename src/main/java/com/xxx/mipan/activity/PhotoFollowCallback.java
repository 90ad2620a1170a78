/*
 * Follow-button callback for a user card in PhotosActivity. onRequestStarted shows the activity's
 * loading dialog, and every other callback dismisses it. A finished follow or unfollow also
 * changes the follower count text in the given view by one. The info field is stored but never
 * read in this class.
 */
package com.xxx.mipan.activity;

import android.view.View;
import android.widget.TextView;

import com.xxx.mipan.R;
import com.xxx.mipan.view.FollowButton;
import com.xxx.networklibrary.response.UserInfo;

public final class PhotoFollowCallback implements FollowButton.FollowListener {
   final PhotosActivity activity;
   final UserInfo info;
   final View view;

   @Override
   public void onRequestFailed() {
      activity.getLoadingDialog().dismiss();
   }

   @Override
   public void onFollowed() {
      activity.getLoadingDialog().dismiss();
      // If the view has no tv_follow_count, the dialog is still dismissed, but no count changes.
      TextView countView = view.findViewById(R.id.tv_follow_count);
      if (countView != null) {
         int count;
         try {
            // Text that is not a plain integer, such as "1.2k" or an empty string, counts as 0, so
            // the count shown becomes 1.
            count = Integer.parseInt(countView.getText().toString());
         } catch (Exception e) {
            e.printStackTrace();
            count = 0;
         }
         count++;
         countView.setText(String.valueOf(count));
      }
   }

   @Override
   public void onRequestStarted() {
      activity.getLoadingDialog().show();
   }

   @Override
   public void onUnfollowed() {
      activity.getLoadingDialog().dismiss();
      TextView countView = view.findViewById(R.id.tv_follow_count);
      if (countView != null) {
         int count;
         try {
            count = Integer.parseInt(countView.getText().toString());
         } catch (Exception e) {
            e.printStackTrace();
            count = 0;
         }
         // Never show a negative follower count
         count--;
         // Example: from "0", the decrement gives -1, and the view shows 0.
         countView.setText(String.valueOf(count >= 0 ? count : 0));
      }
   }

   PhotoFollowCallback(PhotosActivity activity, UserInfo info, View view) {
      this.activity = activity;
      this.info = info;
      this.view = view;
   }
}
