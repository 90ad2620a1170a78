/*
 * Landscape video player screen on top of BaseVideoPlayerActivity that can turn the player view by
 * 90 degrees at creation and resolves views through a lazily built cache keyed by resource id.
 */
package com.xxx.mipan.activity;

import android.os.Bundle;
import android.view.View;

import com.xxx.mipan.R;
import com.xxx.videoplayerlibrary.VideoPlayerView;

import java.util.HashMap;

public final class LandscapeVideoPlayerActivity extends BaseVideoPlayerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra defaults to false, so an intent without it leaves the player unrotated.
        if (getIntent().getBooleanExtra("EXTRA_IS_ROTATE_DEGREE", false)) {
            ((VideoPlayerView) findCachedView(R.id.video_player_view)).setRotateDegree(90);
        }
    }

    private HashMap viewCache;

    @Override
    public View findCachedView(int resId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        // A null lookup result is stored too, so that id is searched again on every later call.
        View view = (View) this.viewCache.get(resId);
        if (view == null) {
            view = findViewById(resId);
            this.viewCache.put(resId, view);
        }
        return view;
    }
}
