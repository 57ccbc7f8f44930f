/*
 * Adds a pull-down stretch to a ScrollView: when the content is scrolled to the top and the finger
 * moves down, the first child is shifted down by half the finger travel, and on release it snaps
 * back to the bounds captured in onLayout. onFinishInflate picks that child, onLayout records its
 * rest bounds in rect, and dispatchTouchEvent moves it with reLayout, in most cases before
 * ScrollView handles the same event. An ActionListener hears the raw finger travel during the pull
 * and, on release, whether the stretch stayed within threshold; an OnScrollChangeListener hears
 * ordinary scrolling.
 */
package com.didi.alvilix.driver.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class HomeScrollView extends ScrollView {

    public static final String TAG = "HomeScrollView";

    /**
     * Upper bound in pixels on how far the content may sit below its rest top at release for
     * onRelease(true); a 250 px stretch gives true, a 400 px stretch gives false.
     */
    public final int threshold = 300;
    /**
     * 拖动距离系数
     */
    public final float dragRatio = 0.5F;
    /**
     * Finger y that the current pull is measured from; set on ACTION_DOWN and moved along while
     * the content is not yet at the top, so a pull starts from the point where scrolling reached
     * the top.
     */
    public int lastY;
    /**
     * True once a move has shifted the content; only then does ACTION_UP or ACTION_CANCEL report a
     * release and snap back.
     */
    public boolean dragging = false;
    /**
     * Rest bounds of the content, copied in onLayout; reLayout moves the child directly and leaves
     * rect untouched, so every offset is added to this position.
     */
    public Rect rect = new Rect();
    public View contentView;

    /**
     * 滚动监听事件
     */
    public OnScrollChangeListener scrollListener;
    public ActionListener actionListener;

    public HomeScrollView(Context context) {
        super(context);
    }

    public HomeScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 子布局是否滚动到顶部
     */
    public final boolean isScrollAtTop() {
        return getScrollY() == 0;
    }

    /**
     * 设置偏移后的位置
     */
    public final void reLayout(int left, int top, int right, int bottom) {
        log("reLayout " + "left : " + left + " top : " + top + " right : " + right + " bottom : " + bottom);
        if (contentView != null) {
            // Only left and top are clamped at 0; right and bottom pass through unchanged.
            contentView.layout(left < 0 ? 0 : left
                    , top < 0 ? 0 : top
                    , right
                    , bottom);
        }

    }

    public final void log(String msg) {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Without a first child there is nothing to shift, so the event goes straight to
        // ScrollView.
        if (contentView == null) {
            return super.dispatchTouchEvent(ev);
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            log("MotionEvent.ACTION_DOWN ------------------------");
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            log("MotionEvent.ACTION_MOVE ------------------------");
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            log("MotionEvent.ACTION_UP ------------------------");
        }
        // getAction() is compared whole, so pointer-down and pointer-up actions of a second
        // finger, which carry an index in their bits, fall to default.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = (int) ev.getY();
                log("lastY = " + lastY);
                break;
            case MotionEvent.ACTION_MOVE:
                log(" mContentView.getTop() : " + contentView.getTop());
                /** 在移动的时候 contentView.getTop() < 0 ,就认为是正在向上滚动 */
                if (contentView.getTop() < 0) {
                    // Returning true without calling super consumes the move, so ScrollView does
                    // not scroll while the content's top is negative.
                    return true;
                }
                // Any top other than the recorded rest top means a pull is in progress, and then
                // the content follows the finger in both directions.
                boolean isRebound = contentView.getTop() != rect.top;
                log("mRect.top : " + rect.top);
                /** isRebound == true: 内容区域的偏移量不在初始位置 */
                if (isRebound) {
                    // Offset is half the finger travel since lastY: moving 120 px down shifts the
                    // content 60 px, and moving back up gives a negative offset that shrinks the
                    // stretch.
                    int deltaY = (int) (ev.getY() - lastY);
                    int offset = (int) (deltaY * dragRatio);
                    log("isDragging deltaY : " + deltaY);
                    log("isDragging offset : " + offset);
                    reLayout(rect.left, rect.top + offset, rect.right,
                            rect.bottom + offset);
                    dragging = true;
                    if (actionListener != null) {
                        // onMove gets the raw deltaY, not the halved offset.
                        actionListener.onMove(deltaY);
                    }
                } else {
                    if (isScrollAtTop()) {
                        int deltaY = (int) (ev.getY() - lastY);
                        log("isScrollToTop deltaY : " + deltaY);
                        /** 手指向下滑动并且内容区域偏移量位于初始位置时，内容区域需要向下偏移 */
                        if (deltaY >= 0) {
                            int offset = (int) (deltaY * dragRatio);
                            log("isScrollToTop offset : " + deltaY);
                            reLayout(rect.left, rect.top + offset, rect.right, rect.bottom
                                    + offset);
                            dragging = true;
                            if (actionListener != null) {
                                actionListener.onMove(deltaY);
                            }
                        }
                    } else {
                        // Not at the top yet, so the baseline moves along; the stretch later
                        // starts from zero instead of jumping by the distance already scrolled.
                        lastY = (int) ev.getY();
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                //回弹的时候在 这里触发 手指在放完的时候才会触发一次
                if (dragging && contentView.getTop() >= 0) {
                    if (actionListener != null) {
                        int diff = contentView.getTop() - rect.top;
                        log("diff : " + diff);
                        if (diff >= 0 && diff <= threshold) {
                            actionListener.onRelease(true);
                        } else {
                            actionListener.onRelease(false);
                        }
                    }
                    /** 松开手指后回到初始位置 */
                    reLayout(rect.left, rect.top, rect.right, rect.bottom);
                    dragging = false;
                } else {
                    log("rebound : " + dragging);
                    log("mContentView.getTop() : " + contentView.getTop());
                }
                break;
            default:
                break;
        }
        // Apart from the consumed move above, ScrollView also receives every event, including
        // those that shifted the content.
        return super.dispatchTouchEvent(ev);
    }

    public View getContentView() {
        return contentView;
    }

    public int getRectTop() {
        return rect.top;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // The first child is taken as the content that gets stretched; it is made focusable and
        // given focus here.
        this.contentView = getChildAt(0);
        log("mContentView.getHeight() ------------------------" + (contentView != null ? contentView.getHeight() : 0));
        if (contentView != null) {
            contentView.setFocusable(true);
            contentView.setFocusableInTouchMode(true);
            contentView.requestFocus();
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (contentView == null) {
            return;
        }
        // Records the rest bounds after each layout pass of this view.
        rect.set(contentView.getLeft(), contentView.getTop(),
                contentView.getRight(), contentView.getBottom());

    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            // The listener is told after ScrollView has updated its own scroll state.
            scrollListener.onScrolled(l, t, oldl, oldt);
        }
    }

    /**
     * 回调接口
     */
    public interface OnScrollChangeListener {
        void onScrolled(int l, int t, int oldl, int oldt);
    }


    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public interface ActionListener {
        void onMove(int deltaY);

        void onRelease(boolean isPullUp);
    }

    @Override
    public void setFillViewport(boolean value) {
        super.setFillViewport(true);
    }

    /**
     * 设置ScrollView动监听接口
     */
    public void setOnScrollListener(OnScrollChangeListener scrollListener) {
        this.scrollListener = scrollListener;
    }
}
