/*
 * Portrait video player screen that adds nothing to BaseVideoPlayerActivity's startup and finds
 * views through a lazily created map from resource id to view.
 */
package com.xxx.mipan.activity;

import android.os.Bundle;
import android.view.View;

import java.util.HashMap;

public final class PortraitVideoPlayerActivity extends BaseVideoPlayerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private HashMap viewCache;

    @Override
    public View findCachedView(int resId) {
        // The map is made on first lookup; an id whose view came back null is looked up again each
        // time.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(resId);
        if (view == null) {
            view = findViewById(resId);
            this.viewCache.put(resId, view);
        }
        return view;
    }
}
