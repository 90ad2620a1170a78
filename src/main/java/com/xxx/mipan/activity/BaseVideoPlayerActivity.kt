/*
 * Starts and runs video playback. The companion picks a landscape or portrait player activity and
 * launches it with a transition. onCreate checks the passed VideoInfo and closes early on a
 * deleted entry or an empty URL. Otherwise it sets the layout, registers this activity as the
 * player's error listener and plays the URL. onError turns each error code into a BasicDialog
 * whose buttons either close the screen or restart the player. onDestroy releases the player
 * before the activity is torn down.
 */
package com.xxx.mipan.activity

import android.app.ActivityOptions
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.ImageView
import androidx.core.app.ActivityOptionsCompat
import com.ksyun.media.player.IMediaPlayer
import com.xxx.common.utils.ChannelProvider
import com.xxx.common.enums.ChannelEnum
import com.xxx.mipan.R
import com.xxx.mipan.view.BasicDialog
import com.xxx.mipan.view.ToastUtil
import com.xxx.networklibrary.enums.ScreenOrientationType
import com.xxx.networklibrary.response.VideoInfo
import com.xxx.videoplayerlibrary.VideoPlayerView

/**
 * Implements IMediaPlayer.OnErrorListener so onCreate can register the activity itself with the
 * player view.
 */
open class BaseVideoPlayerActivity : BaseActivity(), IMediaPlayer.OnErrorListener {

    /**
     * Holds the URL taken from VideoInfo.url in onCreate; it stays null if onCreate stops at the
     * deleted check.
     */
    private var currentUrl: String? = null

    companion object {

        /**
         * A null activity makes this return at once. A null videoInfo gives width and height of 0,
         * so it picks the portrait activity. For example, "1920" by "1080" with a non-landscape
         * angle opens the landscape activity, while "720" by "1280" or equal sizes open the
         * portrait one.
         */
        fun startPlayer(activity: BaseActivity?, itemView: View?, videoInfo: VideoInfo?) {
            activity ?: return
            val width: Int

            // A width that is not numeric, such as "abc" or "", throws inside parseInt and falls
            // back to 0. So a bad width with any positive height picks portrait.
            width = try {
                videoInfo?.width?.let { Integer.parseInt(it) } ?: 0
            } catch (e: Exception) {
                e.printStackTrace()
                0
            }

            val height: Int

            height = try {
                videoInfo?.height?.let { Integer.parseInt(it) } ?: 0
            } catch (e: Exception) {
                e.printStackTrace()
                0
            }

            // A landscape angle wins over the dimensions, and only this branch sets
            // EXTRA_IS_ROTATE_DEGREE to true. A landscape choice based on width greater than
            // height sends no rotate extra.
            val intent: Intent = if (videoInfo?.angle ==  ScreenOrientationType.SCREEN_ORIENTATION_LANDSCAPE.type) {
                Intent(activity, LandscapeVideoPlayerActivity::class.java).putExtra("EXTRA_IS_ROTATE_DEGREE", true)
            } else {
                if (width>height)
                    Intent(activity, LandscapeVideoPlayerActivity::class.java)
                else
                    Intent(activity, PortraitVideoPlayerActivity::class.java)
            }
            // The key must match the one onCreate reads with getSerializableExtra.
            intent.putExtra("EXTRA_VIDEO_INFO", videoInfo)
            if (activity != null) {
                // With an item view, the new screen scales up from that view's bounds (0,0 to its
                // width and height). Without one, a scene transition bundle built from the calling
                // activity is used.
                activity.startActivity(intent, if (itemView != null)
                    ActivityOptionsCompat.makeScaleUpAnimation(
                            itemView, 0,
                            0, itemView.width,
                            itemView.height).toBundle()
                else ActivityOptions.makeSceneTransitionAnimation(activity).toBundle())
            }
        }
    }

    override fun requiresLogin(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 保持屏幕常亮。
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // 接受上一个页面传递过来的实体类对象。
        val intent = intent
        // The cast assumes the launching intent carried a VideoInfo under this key, as startPlayer
        // does.
        val videoInfo = intent.getSerializableExtra("EXTRA_VIDEO_INFO") as VideoInfo

        // is_delete is compared as a string. Any value other than "1", null included, counts as
        // not deleted. This return comes before setContentView, so onDestroy finds no player view.
        if ("1" == videoInfo.is_delete) {
            ToastUtil.showToast(applicationContext, resources.getString(R.string.video_player_error_reason_deleted))
            finishAfterTransition()
            return
        } else {
            currentUrl = videoInfo.url
            // A null or empty URL shows a toast and closes the screen without ever building the
            // layout.
            if (currentUrl.isNullOrEmpty()) {
                ToastUtil.showToast(applicationContext, resources.getString(R.string.video_player_error_reason_invalid_url))
                finishAfterTransition()
                return
            }
            // A free video only shows a toast; playback then goes on as normal.
            if ("1" == videoInfo.is_gratis) {
                // 免费视频。给个Toast。
                ToastUtil.showToast(applicationContext, getString(R.string.video_player_free_video))
            }
        }
        // 设置布局。
        setContentView(R.layout.activity_video_player)
        // 关闭按钮的点击事件。
        val closeBtn: ImageButton = findViewById(R.id.ib_close)
        closeBtn.setOnClickListener(VideoPlayerCloseListener(this))
        // 播放器错误监听。
        val mVideoPlayerView: VideoPlayerView? = findViewById(R.id.video_player_view)
        // The listener is attached before playUrl, so errors the player reports for this URL reach
        // onError.
        mVideoPlayerView?.setOnErrorListener(this)
        // 播放视频。
        mVideoPlayerView?.playUrl(currentUrl)

        // 渠道审核时，去除水印。
        if (!ChannelProvider.isChannelEnabled(applicationContext) || ChannelEnum.CHANNEL_SHENHE == ChannelProvider.getChannel(applicationContext)) {
            // The watermark is hidden when the channel check is disabled or the channel is
            // CHANNEL_SHENHE. Otherwise it stays as the layout defines it.
            val watermarkIv = findViewById<ImageView>(R.id.iv_watermark)
            watermarkIv.visibility = View.GONE
        }

    }

    /**
     * After an early return there is no player view, so the lookup finds nothing and the safe call
     * skips release. The player is released before super.onDestroy tears the activity down.
     */
    override fun onDestroy() {
        // 销毁播放器实例。
        findViewById<VideoPlayerView?>(R.id.video_player_view)?.release()
        super.onDestroy()
    }

    /**
     * Every path returns true. The builder starts with an empty title, a left button that closes
     * the screen and a right button that calls player.start(). Branches that do not override the
     * buttons keep that retry choice.
     */
    override fun onError(player : IMediaPlayer?, what: Int, extra: Int): Boolean {
        val basicDialogBuilder = BasicDialog.BasicDialogBuilder(this)
        basicDialogBuilder?.setTitle("")
        basicDialogBuilder?.setLeftButton({dialog, _ -> finishAfterTransition()})
        basicDialogBuilder?.setRightButton({dialog, _ -> player?.start()})
        // Only branches that fall through past the when assign this. Every other branch returns
        // early, so title is always set before the final setTitle.
        val title: Int
        when(what) {

            IMediaPlayer.MEDIA_ERROR_IO -> {
                title = R.string.video_player_error_io
                Log.i("VideoPlayerView", "文件或网络相关操作错误")
            }
            IMediaPlayer.MEDIA_ERROR_MALFORMED -> {
                title = R.string.video_player_error_malformed
                Log.i("VideoPlayerView", "码流实际编码标准与文件描述不一致")
            }
            IMediaPlayer.MEDIA_ERROR_SERVER_DIED -> {
                title = R.string.video_player_error_server_died
                Log.i("VideoPlayerView", "多媒体服务器出错")
            }
            IMediaPlayer.MEDIA_ERROR_TIMED_OUT -> {
                title = R.string.video_player_error_timed_out
                Log.i("VideoPlayerView", "操作超时")
            }
            IMediaPlayer.MEDIA_ERROR_UNKNOWN -> {
                title = R.string.video_player_error_unknown
                Log.i("VideoPlayerView", "未知的播放器错误")
            }
            // Code 200 replaces both buttons with close actions, so the dialog offers no retry.
            200 -> {
                Log.i("VideoPlayerView", "流媒体封装格式并不支持渐进播放")
                basicDialogBuilder?.setTitle(getString(R.string.video_player_error_not_valid_for_progressive_playback))
                basicDialogBuilder?.setLeftButton({dialog, _ -> finishAfterTransition()})
                basicDialogBuilder?.setRightButton({dialog, _ -> finishAfterTransition()})
                basicDialogBuilder?.build()?.show()
                return true
            }

            -10011 -> {
                Log.i("VideoPlayerView", "无效的媒体数据")
                basicDialogBuilder?.setTitle(getString(R.string.video_player_error_reason_invalid_data))
                basicDialogBuilder?.setLeftButton({dialog, _ -> finishAfterTransition()})
                basicDialogBuilder?.setRightButton({dialog, _ -> finishAfterTransition()})
                basicDialogBuilder?.build()?.show()
                return true
            }
            -10001 -> {
                // The default buttons are kept, so the right button restarts the player.
                Log.i("VideoPlayerView", "不支持的流媒体协议")
                basicDialogBuilder?.setTitle(getString(R.string.video_player_error_reason_unsupported_protocol))
                basicDialogBuilder?.build()?.show()
                return true
            }

            -10010,
            -10009,
            -10008,
            -10007,
            -10006,
            -10005,
            -10004 -> {
                // All seven codes in this group share one message and keep the default close and
                // retry buttons.
                basicDialogBuilder?.setTitle(getString(R.string.video_player_error_reason_socket_info))
                basicDialogBuilder?.build()?.show()
                Log.i("VideoPlayerView", "连接服务器失败")
                return true
            }
            -10003 -> {
                // Keeps the default buttons, so retry stays available.
                Log.i("VideoPlayerView", "创建socket失败")
                basicDialogBuilder?.setTitle(getString(R.string.video_player_error_reason_socket_info_create_socket_failed))
                basicDialogBuilder?.build()?.show()
                return true
            }
            -10002 -> {
                // Keeps the default buttons, so retry stays available.
                Log.i("VideoPlayerView", "DNS解析失败")
                basicDialogBuilder?.setTitle(getString(R.string.video_player_error_reason_socket_info_dns_analyse_error))
                basicDialogBuilder?.build()?.show()
                return true
            }

            -10017 -> {
                // Both buttons close the screen; no retry is offered.
                Log.i("VideoPlayerView", "音频解码失败")
                basicDialogBuilder?.setTitle(getString(R.string.video_player_error_reason_decode_audio_failed))
                basicDialogBuilder?.setLeftButton({dialog, _ -> finishAfterTransition()})
                basicDialogBuilder?.setRightButton({dialog, _ -> finishAfterTransition()})
                basicDialogBuilder?.build()?.show()
                return true
            }
            -10016 -> {
                // Both buttons close the screen, the same as the audio decode case.
                Log.i("VideoPlayerView", "视频解码失败")
                basicDialogBuilder?.setTitle(getString(R.string.video_player_error_reason_decode_video_failed))
                basicDialogBuilder?.setLeftButton({dialog, _ -> finishAfterTransition()})
                basicDialogBuilder?.setRightButton({dialog, _ -> finishAfterTransition()})
                basicDialogBuilder?.build()?.show()
                return true
            }
            -10012 -> {
                // Both buttons close the screen.
                Log.i("VideoPlayerView", "不支持的视频编码类型")
                basicDialogBuilder?.setTitle(getString(R.string.video_player_error_reason_codec_decode_video_unsupported))
                basicDialogBuilder?.setLeftButton({dialog, _ -> finishAfterTransition()})
                basicDialogBuilder?.setRightButton({dialog, _ -> finishAfterTransition()})
                basicDialogBuilder?.build()?.show()
                return true
            }
            -10013 -> {
                // Both buttons close the screen.
                Log.i("VideoPlayerView", "不支持的音频编码类型")
                basicDialogBuilder?.setTitle(getString(R.string.video_player_error_reason_codec_decode_audio_unsupported))
                basicDialogBuilder?.setLeftButton({dialog, _ -> finishAfterTransition()})
                basicDialogBuilder?.setRightButton({dialog, _ -> finishAfterTransition()})
                basicDialogBuilder?.build()?.show()
                return true
            }
            -10018 -> {
                // Both buttons close the screen.
                Log.i("VideoPlayerView", "多次3xx跳转")
                basicDialogBuilder?.setTitle(getString(R.string.video_player_error_reason_too_many_redirects))
                basicDialogBuilder?.setLeftButton({dialog, _ -> finishAfterTransition()})
                basicDialogBuilder?.setRightButton({dialog, _ -> finishAfterTransition()})
                basicDialogBuilder?.build()?.show()
                return true
            }

            // This is one of the six library-constant branches whose title is applied after the
            // when.
            IMediaPlayer.MEDIA_ERROR_UNSUPPORTED -> {
                title = R.string.video_player_error_unsupported
                Log.i("VideoPlayerView", "播放器不支持相应编码格式")
            }
            else -> {
                // An unmatched code shows a dialog with an empty title and the default close and
                // retry buttons.
                basicDialogBuilder?.build()?.show()
                return true
            }
        }
        // Reached only from the six library-constant branches, each of which set title to a string
        // resource.
        basicDialogBuilder?.setTitle(getString(title))
        basicDialogBuilder?.build()?.show()
        return true
    }
}
