/*
 * Close button for any BaseVideoPlayerActivity: releases the player view first, then ends the
 * screen with finishAfterTransition.
 */
package com.xxx.mipan.activity;

import android.view.View;

import com.xxx.mipan.R;
import com.xxx.videoplayerlibrary.VideoPlayerView;

final class VideoPlayerCloseListener implements View.OnClickListener {
    final BaseVideoPlayerActivity activity;

    VideoPlayerCloseListener(BaseVideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        VideoPlayerView videoPlayerView = (VideoPlayerView) this.activity.findCachedView(R.id.video_player_view);
        // If the layout has no player view the release is skipped and the screen still closes.
        if (videoPlayerView != null) {
            videoPlayerView.release();
        }
        this.activity.finishAfterTransition();
    }
}
