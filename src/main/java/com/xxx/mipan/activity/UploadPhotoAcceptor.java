package com.xxx.mipan.activity;

import com.xxx.encryption.EncryptionEngine;
import com.xxx.mipan.room.UploadPhotoInfo;

import java.io.File;
import java.io.IOException;

import a.c.a.f;
import io.reactivex.functions.Consumer;

final class UploadPhotoAcceptor<T> implements Consumer<UploadPhotoInfo> {
   final XUploadActivity activity;

   @Override
   public final void accept(UploadPhotoInfo info) throws IOException {
      XUploadActivity.setCurrentPhoto(activity, info);
      f.a(new StringBuilder("alexw 开始上传图片 ").append(info.getPhotoIndex()).toString());
      info.setProgress(-1);
      activity.runOnUiThread(new UploadNotifyItemChangedRunnable(this, info));
      XUploadActivity current = activity;
      // Compress and encrypt the photo, then hand the result to the activity for upload
      XUploadActivity.uploadPhotosFor(current, (new EncryptionEngine.Builder(current)).setAlbumId(info.getAlbumId()).setLocalFile(new File(info.getLocalFilePath())).setCompressOriginalFile(new File(info.getCompressOriginalFilePath())).setReadyEncryptedFile(new File(info.getReadyEncryptedFilePath())).setReadyThumbnailFile(new File(info.getReadyThumbnailFilePath())).setReadyBlurryFile(new File(info.getReadyBlurryFilePath())).create().compress());
   }

   UploadPhotoAcceptor(XUploadActivity activity) {
      this.activity = activity;
   }
}
