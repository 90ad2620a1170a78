/*
 * Refresh layout set up only for elastic over-scroll: refresh and load-more are off and pure
 * scroll mode is on.
 */
package com.xxx.mipan.view;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * 弹性滚动 ElasticScrollView
 */
public final class XElasticScrollView extends SmartRefreshLayout {

    public XElasticScrollView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        // A 0.1 drag rate moves the content a tenth of the finger's travel; on release it springs
        // back over 500 ms.
        setDragRate(0.1f);
        setEnableRefresh(false);
        setEnableLoadMore(false);
        setEnableOverScrollDrag(true);
        setEnablePureScrollMode(true);
        setReboundDuration(500);
    }

}
