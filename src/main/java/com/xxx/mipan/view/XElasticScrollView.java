package com.xxx.mipan.view;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * 弹性滚动 ElasticScrollView
 */
public final class XElasticScrollView extends SmartRefreshLayout {

    /**
     * These settings are applied after the layout's own constructor, so they take effect over its
     * initial configuration.
     */
    public XElasticScrollView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        c(0.1f);
        g(false);
        d(false);
        e(true);
        f(true);
        d(500);
    }

}
