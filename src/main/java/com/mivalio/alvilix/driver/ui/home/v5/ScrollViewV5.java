/*
 * ScrollView whose single content child can be pulled downward while the view is scrolled to the
 * top. onLayout records the child's resting bounds. dispatchTouchEvent shifts the child by half
 * the finger travel during a pull and reports each step. On release it snaps the child back and
 * tells the ActionListener whether the pull went far enough, while scroll changes go separately to
 * an optional OnScrollListener.
 */
package com.mivalio.alvilix.driver.ui.home.v5;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 *   可滑动的  scrollView
 */

public class ScrollViewV5 extends ScrollView {

    /**
     * The first child, captured after inflation; every pull effect is skipped when it is absent.
     */
    private View mContentView;
    //回滚临界值
    private final int pullThreshold = 300;
    //拖动条件,0.5f=控件原高度+手挪动距离*0.5f
    private final float dragFactor = 0.5f;
    /**
     * Y of the touch point that pull distances are measured from. It is set on ACTION_DOWN and on
     * moves made while scrolled away from the top, and is not advanced during a pull, so each
     * offset is measured from that point and not from the previous move.
     */
    private int lastY;
    private ActionListener actionListener;
    private OnScrollListener scrollListener;
    /**
     * True while the content is displaced by a pull, so the release branches know they must report
     * and snap back.
     */
    private boolean pulled = false;
    /**
     * Resting bounds of the content as last laid out; every snap-back returns to these.
     */
    private Rect mRect = new Rect();

    public ScrollViewV5(Context context) {
        super(context);
    }

    public ScrollViewV5(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.mContentView = this.getChildAt(0);
        if (mContentView != null) {
            mContentView.setFocusable(true);
            mContentView.setFocusableInTouchMode(true);
            mContentView.requestFocus();
        }
    }

    @Override
    public void setFillViewport(boolean isFilled) {
        // The argument is ignored, so fill-viewport is always on.
        super.setFillViewport(true);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mContentView == null) {
            return;
        }
        // Recorded after every layout pass of this view, so the resting position follows size
        // changes.
        mRect.set(mContentView.getLeft(), mContentView.getTop(), mContentView.getRight(), mContentView.getBottom());

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mContentView == null) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = (int) ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // While the content top is above zero, the move is consumed here and never reaches
                // the ScrollView.
                if (mContentView.getTop() < 0) {
                    return true;
                }

                // Once the content is displaced, the pull continues regardless of scroll position
                // or direction.
                boolean isNeedMove = mContentView.getTop() != mRect.top;

                //控件向下移动的偏移量
                if (isNeedMove) {
                    int currentDelta = (int) (ev.getY() - lastY);
                    // Half the finger travel is applied, so a 200 px drag moves the content 100 px
                    // down.
                    int offset = (int) (currentDelta * dragFactor);
                    layoutContent(mRect.left, mRect.top + offset, mRect.right, mRect.bottom + offset);
                    pulled = true;
                    if (actionListener != null) {
                        actionListener.onPull(currentDelta);
                    }
                } else if (isAtTop()) {
                    int currentDelta = (int) (ev.getY() - lastY);
                    // At the top, an upward move is left to normal scrolling and starts no pull.
                    if (currentDelta < 0) {//上滑
                        break;
                    }
                    int offset = (int) (currentDelta * dragFactor);
                    layoutContent(mRect.left, mRect.top + offset, mRect.right, mRect.bottom + offset);
                    pulled = true;
                    if (actionListener != null) {
                        actionListener.onPull(currentDelta);
                    }

                } else {
                    // Away from the top the reference point follows the finger, so a pull that
                    // begins after scrolling back to the top counts only the travel from there.
                    lastY = (int) ev.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (pulled && mContentView.getTop() >= 0) {
                    //判断是否大于临界值
                    if (actionListener != null) {
                        // For example, content at top 360 with a resting top of 0 gives a delta of
                        // 360.
                        int delta = mContentView.getTop() - mRect.top;
                        // Release beyond 300 px of the resting top reports true, and shorter
                        // pulls report false.
                        if (delta > pullThreshold) {
                            actionListener.onPullRelease(true);
                        } else {
                            actionListener.onPullRelease(false);
                        }
                    }
                    // Whatever the result, the content returns to its resting bounds and the pull
                    // ends.
                    layoutContent(mRect.left, mRect.top, mRect.right, mRect.bottom);
                    pulled = false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture reports false however far the content was pulled.
                if (pulled) {
                    if (actionListener != null) {
                        actionListener.onPullRelease(false);
                    }
                    layoutContent(mRect.left, mRect.top, mRect.right, mRect.bottom);
                    pulled = false;
                }
                break;
        }
        // Apart from the move consumed above, every event still reaches the ScrollView, including
        // the ones that moved the content.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 布局内容
     */
    private void layoutContent(int l, int t, int r, int b) {
        if (mContentView != null) {
            // Negative left and top values are raised to zero while right and bottom are kept, so
            // an upward offset changes the content's height instead of moving it above the parent.
            mContentView.layout(l < 0 ? 0 : l, t < 0 ? 0 : t, r, b);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrolled(l, t, oldl, oldt);
        }
    }

    /**
     * 是否在顶部
     */
    private boolean isAtTop() {
        return this.getScrollY() == 0;//大于0时，竖直向上滚动了一段距离，0即在原始位置。
    }

    /**
     * 内容控件
     */
    public View getContentView() {
        return mContentView;
    }

    public int getRectTop() {
        return mRect.top;
    }

    public interface ActionListener {
        /**
         * v is the raw finger travel in pixels, not the halved content offset.
         */
        void onPull(int v);

        /**
         * Receives true only from an ACTION_UP release that leaves the content more than the
         * threshold below its resting top.
         */
        void onPullRelease(boolean shouldExpand);
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public interface OnScrollListener {
        void onScrolled(int l, int t, int oldl, int oldt);
    }

    public void setOnScrollListener(OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }
}
