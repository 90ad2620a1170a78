/*
 * Maps each tick of a polling stream to the bound player's current position, ignoring the tick
 * value and giving 0 before any player is bound.
 */
package com.xxx.videoplayerlibrary

import com.ksyun.media.player.IMediaPlayer
import io.reactivex.functions.Function

internal class PositionMapper(internal val owner: VideoPlayerView) : Function<Long, Long> {

    override fun apply(t: Long): Long = currentPosition(t)

    internal fun currentPosition(@Suppress("UNUSED_PARAMETER") ignored: Long): Long {
        val player: IMediaPlayer? = VideoPlayerView.getMediaPlayer(owner)
        return player?.currentPosition ?: 0
    }

}
