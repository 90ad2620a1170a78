package com.xxx.mipan.activity;

import com.xxx.mipan.bean.UploadSuccessCommand;

import io.reactivex.functions.Consumer;

/**
 * Posts a success command for the upload's album, then closes the upload screen.
 */
final class UploadSuccessConsumer<T> implements Consumer<kotlin.c_2> {
    final _upload$11 upload;

    UploadSuccessConsumer(_upload$11 uploadTask) {
        this.upload = uploadTask;
    }

    @Override
    public final void accept(kotlin.c_2 unit) {
        UploadSuccessCommand uploadSuccessCommand = new UploadSuccessCommand(XUploadActivity.getAlbumId(this.upload.activity));
        org.greenrobot.eventbus.e.a().b(uploadSuccessCommand);
        // Finish runs last, after the success command has been posted.
        this.upload.activity.finish();
    }
}
