package com.xxx.mipan.activity;

import androidx.recyclerview.widget.RecyclerView;

import com.xxx.mipan.bean.UploadProgressCommand;
import com.xxx.mipan.room.UploadPhotoInfo;

import io.reactivex.functions.Consumer;

/**
 * For each signal, refreshes the uploaded photo's row and posts a progress command for the album.
 */
final class UploadPhotoCompleteConsumer<T> implements Consumer<kotlin.c_2> {
    final UploadPhotoInfo photoInfo;
    final _upload$10 upload;

    UploadPhotoCompleteConsumer(UploadPhotoInfo uploadPhotoInfo, _upload$10 uploadTask) {
        this.photoInfo = uploadPhotoInfo;
        this.upload = uploadTask;
    }

    @Override
    public final void accept(kotlin.c_2 unit) {
        RecyclerView.Adapter adapter = XUploadActivity.getAdapter(this.upload.activity);
        // The adapter can be null. In that case only the row refresh is skipped.
        if (adapter != null) {
            adapter.notifyItemChanged(this.photoInfo.getPhotoIndex());
        }
        UploadProgressCommand uploadProgressCommand = new UploadProgressCommand(XUploadActivity.getAlbumId(this.upload.activity));
        // The progress command is posted even when there is no adapter.
        org.greenrobot.eventbus.e.a().b(uploadProgressCommand);
    }
}
