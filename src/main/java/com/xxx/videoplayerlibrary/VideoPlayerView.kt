/*
 * Hosts a video player widget with a sliding control bar, seek bar, play/pause button and loading
 * indicator. playUrl sets the source and prepares asynchronously; onPrepared binds the player,
 * sizes the seek bar from its duration, and starts playback and polling. Polling reads the
 * position every 100 ms on an io thread and updates the bar, time text and indicator on the main
 * thread. Pause, stop, completion and hiding clear the polling subscription, and play restarts it.
 * A seek-bar drag pauses playback and resumes it afterwards.
 */
package com.xxx.videoplayerlibrary

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.RelativeLayout
import android.widget.SeekBar

import com.ksyun.media.player.IMediaPlayer

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.view_video_player.view.*

import me.aichain.videoplayerlibrary.R

class VideoPlayerView : RelativeLayout, IMediaPlayer.OnPreparedListener, SeekBar.OnSeekBarChangeListener, IMediaPlayer.OnInfoListener, IMediaPlayer.OnCompletionListener, View.OnClickListener {

    /**
     * Set only in bindPlayer, from onPrepared, so it stays null until the first prepare completes.
     */
    private var mediaPlayer: IMediaPlayer? = null

    /**
     * The previous polled position, compared with each new one to tell progress from a stall.
     */
    private var lastPosition: Long = 0

    /**
     * Holds at most the one polling subscription; an empty container is how startProgressPolling
     * knows polling is off.
     */
    private val disposables = CompositeDisposable()


    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {

        // Inflation must come first, because the synthetic view accessors below read the inflated
        // children.
        LayoutInflater.from(context).inflate(R.layout.view_video_player, this, true)
        this.ksy_textureview.setVideoScalingMode(2)
        ksy_textureview?.setOnPreparedListener(this)
        ksy_textureview.setOnInfoListener(this)
        ksy_textureview.setOnCompletionListener(this)
        rl_gesture_view.setOnClickListener(this)
        sb_progress.setOnSeekBarChangeListener(this)
        ib_play.setOnClickListener(PlayClickListener(this))

    }

    /**
     * Exposes the private player field and pausePlayback to the listener and mapper classes in
     * this package.
     */
    companion object {
        @JvmStatic
        fun getMediaPlayer(view: VideoPlayerView) = view.mediaPlayer

        @JvmStatic
        fun requestPause(view: VideoPlayerView) {
            view.pausePlayback()
        }

    }

    private fun bindPlayer(player: IMediaPlayer?) {
        mediaPlayer = player
        // A null player leaves the seek bar at max 0 and shows the duration as "00:00".
        val duration = player?.duration ?: 0L
        sb_progress.max = duration.toInt()
        tv_progress_duration.text = TimeFormatter.formatTime(duration)
        startProgressPolling()
    }

    /**
     * 隐藏控制台
     */
    private fun hideConsole() {
        val animSlide = TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f)
        animSlide.duration = 1000
        animSlide.fillAfter = true
        rl_console.startAnimation(animSlide)
        // Visibility becomes GONE at once, while fillAfter keeps the slide's end frame, so onClick
        // sees the new state straight away.
        rl_console.visibility = View.GONE
    }


    private fun pausePlayback() {
        disposables.clear()
        ksy_textureview.pause()
        ib_play.setImageResource(R.mipmap.icon_play)
    }

    /**
     * 显示控制台
     */
    private fun showConsole() {
        val animSlide = TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f)
        animSlide.duration = 1000
        animSlide.fillAfter = true
        rl_console.startAnimation(animSlide)
        rl_console.visibility = View.VISIBLE
    }


    private fun stopPlayback() {
        disposables.clear()
        ksy_textureview.stop()
        ib_play.setImageResource(R.mipmap.icon_play)
    }

    private fun startProgressPolling() {
        // clear() empties the container without disposing it, so polling can be restarted; the
        // size check keeps a second interval from being added while one runs.
        if (disposables.size() == 0 && !disposables.isDisposed) {
            Observable.interval(100, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .map(PositionMapper(this))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeBy(onNext = { position ->
                        if (lastPosition != position) {

                            if (avi.visibility == View.VISIBLE) {
                                avi.smoothToHide()
                            }

                            // A position of 0 leaves the bar and the time text untouched.
                            if (0 < position) {
                                sb_progress.progress = position.toInt()
                                tv_progress_current.text = TimeFormatter.formatTime(position)
                            }
                        } else if (avi.visibility == View.INVISIBLE || avi.visibility == View.GONE) {
                            avi.smoothToShow()
                        }
                        lastPosition = position
                    }, onError = {
                    }, onComplete = {
                    })
                    .addTo(disposables)
        }
    }

    fun release() {
        // Playback stops before the texture view is released, so polling ends before the player
        // goes away.
        stopPlayback()
        ksy_textureview.release()
    }

    fun playUrl(url: String?) {
        try {
            Log.i("VideoPlayerView", "url = $url")
            ksy_textureview.setDataSource(url)
            // Preparation finishes in onPrepared, which binds the player and starts it; exceptions
            // from either call are only printed.
            ksy_textureview?.prepareAsync()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun play() {
        // Polling starts before start(), so the bar keeps following the position after a resume.
        startProgressPolling()
        ksy_textureview.start()
        ib_play.setImageResource(R.mipmap.icon_pause)
    }

    override fun onClick(view: View?) {
        if (view == rl_gesture_view) {

            // Only taps on the gesture layer reach this branch; the play button has its own
            // listener.
            when (rl_console.visibility) {
                VISIBLE -> hideConsole()
                INVISIBLE, GONE -> showConsole()
            }

        }
    }

    override fun onCompletion(player: IMediaPlayer?) {
        Log.i("VideoPlayerView", "播放完成")
        // Polling stops and the progress UI is reset to zero, ready for another start.
        disposables.clear()
        ib_play.setImageResource(R.mipmap.icon_play)
        sb_progress.progress = 0
        tv_progress_current.text = TimeFormatter.formatTime(0)
        if (avi.visibility == View.VISIBLE) {
            avi.smoothToHide()
        }
    }

    /**
     * Leaving the window stops and releases the player.
     */
    override fun onDetachedFromWindow() {
        release()
        super.onDetachedFromWindow()
    }

    override fun onInfo(player: IMediaPlayer?, what: Int, extra: Int): Boolean {

        // 700: video track lagging, 3: video rendering start, 10002: audio rendering start
        val key = when (what) {
            700 -> "MEDIA_INFO_VIDEO_TRACK_LAGGING"
            3 -> "开始播放"
            10002 -> "开始播放"
            else -> return false
        }
        Log.i("VideoPlayerView", key)
        return false
    }

    override fun onPrepared(player: IMediaPlayer?) {
        bindPlayer(player)
        ksy_textureview.start()
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // Only user drags seek, so progress set by polling does not loop back into a seek.
        if (fromUser) {
            ksy_textureview.seekTo(progress.toLong(), true)
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        // Polling pauses during the drag, so it cannot overwrite the thumb position.
        pausePlayback()
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        // Resuming on release restarts polling from the sought position.
        play()
    }

    fun setOnErrorListener(listener: IMediaPlayer.OnErrorListener) {
        ksy_textureview.setOnErrorListener(listener)
    }

    fun setRotateDegree(value: Int) {
        ksy_textureview.setRotateDegree(value)
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        when (visibility) {
            // Hiding the view pauses playback, and showing it calls play, which starts playback
            // even if the user had paused.
            View.GONE, INVISIBLE -> pausePlayback()
            VISIBLE -> play()
        }
        super.onVisibilityChanged(changedView, visibility)
    }

}
