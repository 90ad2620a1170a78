// Stand-in for the KSYun player's KSYTextureView, not served here (it needs native decoders): a
// TextureView renderer that decodes nothing. prepareAsync() reports the source prepared with a duration
// of 0, and start() then plays those 0 ms, so completion follows; callbacks arrive on the main thread.
package com.ksyun.media.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.TextureView;
import android.widget.FrameLayout;

import java.io.IOException;

public class KSYTextureView extends FrameLayout implements IMediaPlayer {
    private final TextureView textureView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private String dataSource;
    private boolean prepared;
    private boolean playing;

    public KSYTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textureView = new TextureView(context);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Nothing is decoded, so there is nothing to scale. */
    public void setVideoScalingMode(int mode) {
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    /** Nothing is decoded, so no info or errors are ever reported. */
    public void setOnInfoListener(OnInfoListener listener) {
    }

    public void setOnErrorListener(OnErrorListener listener) {
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setDataSource(String path) throws IOException {
        if (path == null || path.isEmpty()) throw new IOException("no data source");
        dataSource = path;
        prepared = false;
    }

    public void prepareAsync() {
        if (dataSource == null) return;
        handler.post(() -> {
            prepared = true;
            if (onPreparedListener != null) onPreparedListener.onPrepared(this);
        });
    }

    public void start() {
        if (!prepared || playing) return;
        playing = true;
        handler.post(() -> {
            if (!playing) return;
            playing = false;
            if (onCompletionListener != null) onCompletionListener.onCompletion(this);
        });
    }

    public void pause() {
        playing = false;
    }

    public void stop() {
        playing = false;
    }

    public void release() {
        playing = false;
        prepared = false;
        dataSource = null;
        handler.removeCallbacksAndMessages(null);
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * The position is ignored here, whereas the SDK's view seeks within the stream.
     */
    public void seekTo(long msec, boolean accurate) {
    }

    public void setRotateDegree(int degree) {
        textureView.setRotation(degree);
    }

    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public long getCurrentPosition() {
        return 0;
    }
}
