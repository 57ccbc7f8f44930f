package com.didi.alvilix.driver.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * A LinearLayout that takes over a pull-down gesture (a downward drag past the touch slop while
 * its content can't scroll up) from its children and tells its listener while the pull goes on
 * (onPulling) and when the finger is lifted (onPullFinished).
 */
public class DragLinearLayout extends LinearLayout {

    public interface OnPullListener {
        void onPulling();

        void onPullFinished();
    }

    public OnPullListener onPullListener;
    private final int touchSlop;
    private float downY;
    private boolean pulling;

    public DragLinearLayout(Context context) {
        this(context, null);
    }

    public DragLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnPullListener(OnPullListener listener) {
        this.onPullListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getY() - downY > touchSlop && !canContentScrollUp()) {
                    pulling = true;
                }
                break;
            default:
                break;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!pulling && event.getY() - downY > touchSlop) {
                    pulling = true;
                }
                if (pulling && onPullListener != null) {
                    onPullListener.onPulling();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (pulling && onPullListener != null) {
                    onPullListener.onPullFinished();
                }
                pulling = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private boolean canContentScrollUp() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.canScrollVertically(-1)) {
                return true;
            }
        }
        return false;
    }
}
