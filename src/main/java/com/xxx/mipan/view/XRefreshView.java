/*
 * Pull-to-refresh layout with refresh on, load-more off and a 200 ms rebound.
 */
package com.xxx.mipan.view;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public final class XRefreshView extends SmartRefreshLayout {

    public XRefreshView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        // A 1.0 drag rate makes the content follow the finger fully. Pure scroll mode stays at the
        // library default.
        setDragRate(1.0f);
        setEnableRefresh(true);
        setEnableLoadMore(false);
        setEnableOverScrollDrag(true);
        setReboundDuration(200);
    }

}
