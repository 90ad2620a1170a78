/*
 * RxJava consumer that, once given an OssClient, sends three objects for the current photo of
 * XUploadActivity: the blurred image, the thumbnail, then the encrypted original. Each object key
 * and ready file path is read again through getCurrentPhoto, so a null current photo passes a null
 * key and path. The activity is handed to every upload call.
 */
package com.xxx.mipan.activity;

import com.xxx.mipan.room.UploadPhotoInfo;
import com.xxx.mipan.oss.OssClient;

import com.orhanobut.logger.Logger;
import io.reactivex.functions.Consumer;

final class UploadImagesConsumer implements Consumer<OssClient> {
   final XUploadActivity activity;

   @Override
   public final void accept(OssClient ossClient) {
      // Uploads the blurred image, the thumbnail and the encrypted original in turn
      try {
         Logger.d("开始上传磨砂图");
         UploadPhotoInfo currentPhoto = activity.getCurrentPhoto();
         String key1 = null;
         if (currentPhoto != null) {
            key1 = currentPhoto.getBlurryObjectKey();
         }

         currentPhoto = activity.getCurrentPhoto();
         String file = null;
         if (currentPhoto != null) {
            file = currentPhoto.getReadyBlurryFilePath();
         }

         // A non-null return only adds a log line. A null return is not treated as a failure, and
         // the thumbnail upload still runs.
         if (ossClient.upload(key1, file, activity) != null) {
            Logger.d("正在上传磨砂图");
         }

         Logger.d("开始上传缩略图");
         currentPhoto = activity.getCurrentPhoto();
         key1 = null;
         if (currentPhoto != null) {
            key1 = currentPhoto.getThumbnailObjectKey();
         }

         currentPhoto = activity.getCurrentPhoto();
         file = null;
         if (currentPhoto != null) {
            file = currentPhoto.getReadyThumbnailFilePath();
         }

         if (ossClient.upload(key1, file, activity) != null) {
            Logger.d("正在上传缩略图");
         }

         Logger.d("开始上传原图");
         currentPhoto = activity.getCurrentPhoto();
         String key = null;
         if (currentPhoto != null) {
            key = currentPhoto.getEncryptedObjectKey();
         }

         UploadPhotoInfo photo = activity.getCurrentPhoto();
         String path = null;
         if (photo != null) {
            path = photo.getReadyEncryptedFilePath();
         }

         // This last call uses the encrypted key and file path, not the plain original, so the
         // readable original is never sent by this consumer.
         if (ossClient.upload(key, path, activity) != null) {
            Logger.d("正在上传原图");
         }
      } catch (Exception e) {
         // An exception at any step skips the uploads after it; for example, a failure on the
         // thumbnail means the original is never sent. The exception is only printed and not
         // passed on to the stream.
         e.printStackTrace();
      }
   }

   UploadImagesConsumer(XUploadActivity activity) {
      this.activity = activity;
   }
}
