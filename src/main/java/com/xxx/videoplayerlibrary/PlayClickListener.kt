/*
 * Toggles playback for the view's play button: pauses through the companion's requestPause while
 * the texture view is playing, otherwise calls play.
 */
package com.xxx.videoplayerlibrary

import android.view.View

import kotlinx.android.synthetic.main.view_video_player.view.*

internal class PlayClickListener(internal val owner: VideoPlayerView) : View.OnClickListener {
    override fun onClick(v: View?) {
        val player = owner.ksy_textureview
        if (player.isPlaying) {
            VideoPlayerView.requestPause(owner)
        } else {
            owner.play()
        }
    }
}
