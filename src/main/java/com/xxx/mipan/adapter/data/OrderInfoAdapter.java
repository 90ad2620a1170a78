/*
 * Renders order details as key/value rows: each item's title becomes the key text and its value
 * becomes the value text of the row's KeyValueView.
 */
package com.xxx.mipan.adapter.data;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xxx.mipan.R;
import com.xxx.mipan.view.KeyValueView;
import com.xxx.networklibrary.response.KeyValueInfo;

/**
 * 订单信息列表适配器
 */
public final class OrderInfoAdapter extends BaseQuickAdapter<KeyValueInfo, BaseViewHolder> {

    public OrderInfoAdapter() {
        super(R.layout.item_paid_order_info, null);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, KeyValueInfo keyValueInfo) {
        if (baseViewHolder != null) {
            KeyValueView orderInfoView = baseViewHolder.getView(R.id.kv_order_info);
            if (orderInfoView != null) {
                // When the item is null, both setters still run and receive null, so the row is
                // overwritten rather than left with stale text.
                orderInfoView.setKeyText(keyValueInfo != null ? keyValueInfo.getTitle() : null);
                orderInfoView.setValueText(keyValueInfo != null ? keyValueInfo.getValue() : null);
            }
        }
    }

}
