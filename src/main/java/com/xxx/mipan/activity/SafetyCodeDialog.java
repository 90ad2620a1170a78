/*
 * QR code dialog that reports back to its owning activity: without a login it opens the login
 * screen, and a ready bitmap goes to the owner along with a permission request.
 */
package com.xxx.mipan.activity;

import android.content.Context;
import android.graphics.Bitmap;

import com.xxx.mipan.view.QrCodeDialog;

public final class SafetyCodeDialog extends QrCodeDialog {
   final BaseMipanActivity owner;

   @Override
   public void onNotLoggedIn() {
      LoginActivity.Starter.start(owner);
   }

   @Override
   public void onBitmapReady(Bitmap bitmap) {
      // Stored before the request is made, so the owner already holds the bitmap when the result
      // for code 10001 comes back.
      owner.setPendingBitmap(bitmap);
      owner.requestPermissions(10001, BaseMipanActivity.getPermissions());
   }

   SafetyCodeDialog(BaseMipanActivity owner, Context context) {
      super(context);
      this.owner = owner;
   }
}
