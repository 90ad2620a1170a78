package com.xxx.mipan.activity;

import com.xxx.mipan.bean.UploadSuccessCommand;

import io.reactivex.functions.Consumer;

/**
 * Posts a success command for the upload's album, then closes the upload screen.
 */
final class UploadSuccessConsumer implements Consumer<kotlin.Unit> {
    final XUploadActivity activity;

    UploadSuccessConsumer(XUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(kotlin.Unit unit) {
        UploadSuccessCommand uploadSuccessCommand = new UploadSuccessCommand(this.activity.getAlbumId());
        org.greenrobot.eventbus.EventBus.getDefault().post(uploadSuccessCommand);
        // Finish runs last, after the success command has been posted.
        this.activity.finish();
    }
}
