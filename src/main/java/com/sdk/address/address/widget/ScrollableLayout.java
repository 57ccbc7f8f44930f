package com.sdk.address.address.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The guide card's sliding panel. Its content is shown up to the content height less than its
 * full height while folded (state {@link #STATE_COLLAPSED}); dragging it up shows up to the
 * content height more, and a release settles it folded or unfolded (state {@link #STATE_EXPANDED})
 * by which half it stands in.
 */
public class ScrollableLayout extends FrameLayout {

    public static final int STATE_COLLAPSED = 0;
    public static final int STATE_EXPANDED = 1;

    /** Hears the panel move and settle. */
    public interface SlideListener {
        /** How far the panel is unfolded, from 0 (folded) to 1 (unfolded). */
        void onSlide(float offset);

        void onPanelStateChanged(int oldState, int newState);

        /** A drag moved the panel by dx/dy pixels while it stood in panelState. */
        void onScroll(float dx, float dy, int panelState);
    }

    private final List<SlideListener> slideListeners = new ArrayList<>();
    private final int touchSlop;
    private int contentHeight;
    private int revealed;
    private int panelState = STATE_COLLAPSED;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private boolean dragging;

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void addSlideListener(SlideListener listener) {
        if (listener != null && !slideListeners.contains(listener)) {
            slideListeners.add(listener);
        }
    }

    /** How many pixels more the panel shows unfolded; the panel folds again. */
    public void setContentHeight(int contentHeight) {
        this.contentHeight = Math.max(0, contentHeight);
        setRevealed(panelState == STATE_EXPANDED ? this.contentHeight : 0);
        requestLayout();
    }

    public void setPanelState(int state) {
        setRevealed(state == STATE_EXPANDED ? contentHeight : 0);
        changeState(state == STATE_EXPANDED ? STATE_EXPANDED : STATE_COLLAPSED);
    }

    public int getPanelState() {
        return panelState;
    }

    /** Folds the panel and brings its list back to the first row. */
    public void resetScroll() {
        setPanelState(STATE_COLLAPSED);
        RecyclerView list = findList(this);
        if (list != null) {
            list.scrollToPosition(0);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int full = getMeasuredHeight();
        int shown = Math.min(full, Math.max(0, full - contentHeight) + revealed);
        setMeasuredDimension(getMeasuredWidth(), shown);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = lastY = ev.getY();
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (contentHeight > 0 && Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(ev.getX() - downX)) {
                    // Up unfolds while the panel can still grow; down folds only once the list is
                    // back at its top.
                    boolean up = dy < 0;
                    RecyclerView list = findList(this);
                    boolean listAtTop = list == null || !list.canScrollVertically(-1);
                    dragging = up ? revealed < contentHeight : revealed > 0 && listAtTop;
                }
                return dragging;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                return contentHeight > 0;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - lastX;
                float dy = event.getY() - lastY;
                lastX = event.getX();
                lastY = event.getY();
                dragging = true;
                setRevealed(revealed - (int) dy);
                for (SlideListener listener : new ArrayList<>(slideListeners)) {
                    listener.onScroll(dx, dy, panelState);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    setPanelState(revealed * 2 >= contentHeight && contentHeight > 0 ? STATE_EXPANDED : STATE_COLLAPSED);
                }
                dragging = false;
                return true;
            default:
                return false;
        }
    }

    private void setRevealed(int value) {
        int clamped = Math.max(0, Math.min(contentHeight, value));
        if (clamped == revealed) {
            return;
        }
        revealed = clamped;
        requestLayout();
        float offset = contentHeight == 0 ? 0f : (float) revealed / contentHeight;
        for (SlideListener listener : new ArrayList<>(slideListeners)) {
            listener.onSlide(offset);
        }
    }

    private void changeState(int newState) {
        if (newState == panelState) {
            return;
        }
        int oldState = panelState;
        panelState = newState;
        for (SlideListener listener : new ArrayList<>(slideListeners)) {
            listener.onPanelStateChanged(oldState, newState);
        }
    }

    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
