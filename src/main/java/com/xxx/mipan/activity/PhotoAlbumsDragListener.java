/*
 * Redraws the selected-photo grid of the album creation screen as the user drags items; moving
 * events in mid-drag are ignored.
 */
package com.xxx.mipan.activity;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnItemDragListener;

import java.util.List;

public final class PhotoAlbumsDragListener implements OnItemDragListener {
    final CreatePhotoAlbumsActivity activity;

    PhotoAlbumsDragListener(CreatePhotoAlbumsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemDragMoving(RecyclerView.ViewHolder viewHolder, int i, RecyclerView.ViewHolder viewHolder2, int i2) {
    }

    @Override
    public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int i) {
        List data = this.activity.getSelectPhotoAdapter().getData();
        // Only a drag that starts on the last position redraws that one item.
        if (i == data.size() - 1) {
            this.activity.getSelectPhotoAdapter().notifyItemChanged(i);
        }
    }

    @Override
    public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int i) {
        // When any drag ends the whole list is rebound, so every cell matches the order the drag
        // left behind.
        this.activity.getSelectPhotoAdapter().notifyDataSetChanged();
    }
}
