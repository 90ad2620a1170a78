// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), not served here: a FrameLayout
// around one scrolling child. Pulling the child down past a threshold while it is at its top (or
// autoRefresh()) starts a refresh and calls the OnRefreshListener; finishRefresh() ends it. The child
// follows the finger by the drag rate and springs back over the rebound duration. No header is drawn.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private OnRefreshListener refreshListener;
    private boolean refreshing;
    private boolean enableRefresh = true;
    private boolean pureScrollMode;
    private float dragRate = 0.5f;
    private int reboundDuration = 300;
    private float downY;
    private boolean dragging;
    private final int touchSlop;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public boolean autoRefresh() {
        if (refreshing || !enableRefresh || pureScrollMode) return false;
        // Calls the listener on the next frame without moving the content, where the library first
        // animates its header open.
        refreshing = true;
        post(() -> {
            if (refreshListener != null) refreshListener.onRefresh(this);
        });
        return true;
    }

    public RefreshLayout finishRefresh(boolean success) {
        // The success flag is ignored and nothing is animated, as no header is pulled out; the
        // library shows the outcome in its header and then closes it.
        refreshing = false;
        return this;
    }

    public RefreshLayout setDragRate(float rate) {
        dragRate = rate;
        return this;
    }

    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    /** There is no load-more footer. */
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        return this;
    }

    /** Over-scroll drag is always on. */
    public RefreshLayout setEnableOverScrollDrag(boolean enabled) {
        return this;
    }

    public RefreshLayout setEnablePureScrollMode(boolean enabled) {
        pureScrollMode = enabled;
        return this;
    }

    public RefreshLayout setReboundDuration(int duration) {
        reboundDuration = duration;
        return this;
    }

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private boolean canPull() {
        View content = content();
        return content != null && !content.canScrollVertically(-1)
                && (enableRefresh || pureScrollMode) && !refreshing;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !dragging) {
            dragging = ev.getY() - downY > touchSlop && canPull();
        }
        return dragging || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = content();
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            return canPull();
        }
        if (!dragging) dragging = ev.getY() - downY > touchSlop && canPull();
        if (!dragging || content == null) return super.onTouchEvent(ev);
        float offset = Math.max(0f, ev.getY() - downY) * dragRate;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                content.setTranslationY(offset);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                content.animate().translationY(0f).setDuration(reboundDuration).start();
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && !pureScrollMode && enableRefresh
                        && offset > getHeight() / 8f) {
                    autoRefresh();
                }
                return true;
            default:
                return true;
        }
    }
}
