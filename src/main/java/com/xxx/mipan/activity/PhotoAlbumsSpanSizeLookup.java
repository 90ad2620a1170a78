/*
 * Tells the album creation grid how many spans each selected-photo item covers, reading the item's
 * type from the shared adapter.
 */
package com.xxx.mipan.activity;

import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xxx.mipan.bean.SelectPhotoInfo;

final class PhotoAlbumsSpanSizeLookup implements BaseQuickAdapter.SpanSizeLookup {
    final CreatePhotoAlbumsActivity activity;

    PhotoAlbumsSpanSizeLookup(CreatePhotoAlbumsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int getSpanSize(GridLayoutManager gridLayoutManager, int i) {
        // A position with no item, or an item with a null type, gets a span of 4; for example type
        // 2 gives 1, type 0 or 7 gives 4.
        SelectPhotoInfo item = this.activity.getSelectPhotoAdapter().getItem(i);
        Integer type = item != null ? item.getType() : null;
        // Types 1 and 2 take one column; everything else spans the full row.
        return (type != null && type.intValue() == 0) ? 4 : ((type == null || type.intValue() != 1) && (type == null || type.intValue() != 2)) ? 4 : 1;
    }
}
