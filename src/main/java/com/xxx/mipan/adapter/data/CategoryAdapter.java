/*
 * Binds each album category item to a one-line row by writing the category title into the row's
 * category text view.
 */
package com.xxx.mipan.adapter.data;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xxx.mipan.R;
import com.xxx.networklibrary.response.AlbumCategoryInfo;

/**
 * 类型列表适配器
 */
public final class CategoryAdapter extends BaseQuickAdapter<AlbumCategoryInfo, BaseViewHolder> {

    public CategoryAdapter() {
        // No initial list is passed here, so rows appear only once data is supplied through the
        // base adapter.
        super(R.layout.item_album_category, null);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, AlbumCategoryInfo albumCategoryInfo) {
        if (baseViewHolder != null) {
            TextView categoryItem = baseViewHolder.getView(R.id.tv_category_item);
            if (categoryItem != null) {
                // A null item clears the text rather than the binding being skipped.
                categoryItem.setText(albumCategoryInfo != null ? albumCategoryInfo.getCate_title() : null);
            }
        }
    }

}
