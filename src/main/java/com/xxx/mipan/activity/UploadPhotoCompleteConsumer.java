/*
 * When its Unit signal arrives, redraws one uploaded photo's row and posts an
 * UploadProgressCommand carrying the album id on the default EventBus.
 */
package com.xxx.mipan.activity;

import androidx.recyclerview.widget.RecyclerView;

import com.xxx.mipan.bean.UploadProgressCommand;
import com.xxx.mipan.room.UploadPhotoInfo;

import io.reactivex.functions.Consumer;
import kotlin.Unit;
import org.greenrobot.eventbus.EventBus;

final class UploadPhotoCompleteConsumer implements Consumer<Unit> {
    final UploadPhotoInfo photoInfo;
    final XUploadActivity activity;

    UploadPhotoCompleteConsumer(UploadPhotoInfo uploadPhotoInfo, XUploadActivity activity) {
        this.photoInfo = uploadPhotoInfo;
        this.activity = activity;
    }

    @Override
    public final void accept(Unit unit) {
        RecyclerView.Adapter adapter = this.activity.getAdapter();
        // With no adapter set only the row redraw is skipped; the progress event is still posted.
        if (adapter != null) {
            // getPhotoIndex must match the photo's adapter position, or the wrong row is redrawn.
            adapter.notifyItemChanged(this.photoInfo.getPhotoIndex());
        }
        UploadProgressCommand uploadProgressCommand = new UploadProgressCommand(this.activity.getAlbumId());
        EventBus.getDefault().post(uploadProgressCommand);
    }
}
