package com.xxx.mipan.activity;

import com.xxx.mipan.room.UploadPhotoInfo;
import com.xxx.mipan.oss.OssClient;

import a.c.a.f;
import io.reactivex.functions.Consumer;

final class UploadImagesConsumer<T> implements Consumer<OssClient> {
   final XUploadActivity activity;

   @Override
   public final void accept(OssClient ossClient) {
      // Uploads the blurred image, the thumbnail and the encrypted original in turn
      try {
         f.a("开始上传磨砂图");
         UploadPhotoInfo currentPhoto = XUploadActivity.getCurrentPhoto(activity);
         String key1 = null;
         if (currentPhoto != null) {
            key1 = currentPhoto.getBlurryObjectKey();
         }

         currentPhoto = XUploadActivity.getCurrentPhoto(activity);
         String file = null;
         if (currentPhoto != null) {
            file = currentPhoto.getReadyBlurryFilePath();
         }

         if (ossClient.upload(key1, file, activity) != null) {
            f.a("正在上传磨砂图");
         }

         f.a("开始上传缩略图");
         currentPhoto = XUploadActivity.getCurrentPhoto(activity);
         key1 = null;
         if (currentPhoto != null) {
            key1 = currentPhoto.getThumbnailObjectKey();
         }

         currentPhoto = XUploadActivity.getCurrentPhoto(activity);
         file = null;
         if (currentPhoto != null) {
            file = currentPhoto.getReadyThumbnailFilePath();
         }

         if (ossClient.upload(key1, file, activity) != null) {
            f.a("正在上传缩略图");
         }

         f.a("开始上传原图");
         currentPhoto = XUploadActivity.getCurrentPhoto(activity);
         String key = null;
         if (currentPhoto != null) {
            key = currentPhoto.getEncryptedObjectKey();
         }

         UploadPhotoInfo photo = XUploadActivity.getCurrentPhoto(activity);
         String path = null;
         if (photo != null) {
            path = photo.getReadyEncryptedFilePath();
         }

         if (ossClient.upload(key, path, activity) != null) {
            f.a("正在上传原图");
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   UploadImagesConsumer(XUploadActivity activity) {
      this.activity = activity;
   }
}
