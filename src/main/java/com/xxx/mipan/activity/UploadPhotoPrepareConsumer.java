/*
 * Prepares one queued photo for upload on the upload activity. accept first records the photo as
 * current, sets its progress to -1 and posts a redraw of its row. It then creates the compressed
 * file's parent folder and builds an EncryptionEngine from the record's five file paths. The
 * engine compresses the local file, and its result goes to setProgressCounts. An IOException is
 * thrown out of accept to whoever invoked it.
 */
package com.xxx.mipan.activity;

import com.xxx.encryption.EncryptionEngine;
import com.xxx.mipan.room.UploadPhotoInfo;

import java.io.File;
import java.io.IOException;

import com.orhanobut.logger.Logger;
import io.reactivex.functions.Consumer;

final class UploadPhotoPrepareConsumer implements Consumer<UploadPhotoInfo> {
   final XUploadActivity activity;

   @Override
   public final void accept(UploadPhotoInfo info) throws IOException {
      activity.setCurrentPhoto(info);
      Logger.d(new StringBuilder("alexw 开始上传图片 ").append(info.getPhotoIndex()).toString());
      info.setProgress(-1);
      // Posted to the UI thread because accept may run off it, while changes to the list must run
      // on it; the posted runnable carries the -1 progress set just above.
      activity.runOnUiThread(new UploadNotifyItemChangedRunnable(this, info));
      XUploadActivity current = activity;
      // The album's folder under filesDir/upload must exist before the engine writes into it
      new File(info.getCompressOriginalFilePath()).getParentFile().mkdirs();
      // Compress and encrypt the photo; its compressed [width, height] goes with the upload callback
      current.setProgressCounts((new EncryptionEngine.Builder(current)).setAlbumId(info.getAlbumId()).setLocalFile(new File(info.getLocalFilePath())).setCompressOriginalFile(new File(info.getCompressOriginalFilePath())).setReadyEncryptedFile(new File(info.getReadyEncryptedFilePath())).setReadyThumbnailFile(new File(info.getReadyThumbnailFilePath())).setReadyBlurryFile(new File(info.getReadyBlurryFilePath())).create().compress());
   }

   UploadPhotoPrepareConsumer(XUploadActivity activity) {
      this.activity = activity;
   }
}
