/*
 * On its Unit signal, posts an UploadSuccessCommand for the album on the default EventBus and then
 * closes the upload screen.
 */
package com.xxx.mipan.activity;

import com.xxx.mipan.bean.UploadSuccessCommand;

import io.reactivex.functions.Consumer;
import kotlin.Unit;
import org.greenrobot.eventbus.EventBus;

final class UploadSuccessConsumer implements Consumer<Unit> {
    final XUploadActivity activity;

    UploadSuccessConsumer(XUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Unit unit) {
        UploadSuccessCommand uploadSuccessCommand = new UploadSuccessCommand(this.activity.getAlbumId());
        // The event is posted before finish is called, while the activity is still live.
        EventBus.getDefault().post(uploadSuccessCommand);
        this.activity.finish();
    }
}
