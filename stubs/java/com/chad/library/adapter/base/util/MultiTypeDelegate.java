// Stand-in for BaseRecyclerViewAdapterHelper 2.x: maps items to view types and view types to layouts.
package com.chad.library.adapter.base.util;

import android.util.SparseIntArray;

import androidx.annotation.LayoutRes;

import java.util.List;

public abstract class MultiTypeDelegate<T> {
    private final SparseIntArray layouts = new SparseIntArray();

    public final int getDefItemViewType(List<T> data, int position) {
        return getItemType(data.get(position));
    }

    protected abstract int getItemType(T t);

    /**
     * An unregistered view type gives 0 here, whereas the library's delegate gives its not-found
     * value of -404.
     */
    public final int getLayoutId(int viewType) {
        return layouts.get(viewType);
    }

    public MultiTypeDelegate<T> registerItemType(int type, @LayoutRes int layoutResId) {
        layouts.put(type, layoutResId);
        return this;
    }
}
