/*
 * Hosts one draggable child in a full-size FrameLayout and docks it to the left or right edge when
 * the finger lifts. Touch events pass from onInterceptTouchEvent and onTouchEvent into a
 * ViewDragHelper. Its callback captures only dragView and clamps it inside the padding while it
 * moves. On release it picks dragEdge and a top offset and stores them in the child's layout
 * params instead of animating, so the next layout pass places the child. addDragView must run
 * before any drag can start, and attachTo may add the layout to a parent only once.
 */
package com.didi.alvilix.driver.base.ui.widget.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.customview.widget.ViewDragHelper;

import com.didi.alvilix.driver.base.log.DJLog;

/**
 * 可拖动的FrameLayout
 */
public final class FloatDragLayout extends FrameLayout {

    public static final String DRAG_LOG_TAG = "FloatDragLayout -> "; // log tag
    public static final int FLING_VELOCITY_THRESHOLD = 3400; // 惯性运动的阈值

    public int dragEdge = 2; // 记录拖拽视图停靠边缘位置：1 左侧，2 右侧
    public View dragView; // 可拖拽的子视图
    public ViewDragHelper dragHelper; // 视图拖拽辅助工具

    public FloatDragLayout(@NonNull Context context) {
        this(context, null);
    }

    public FloatDragLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatDragLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDragHelper(context, attrs);
    }

    /**
     * 添加拖拽视图
     *
     * @param child 拖拽视图
     */
    public void addDragView(View child) {
        // Only one drag child is allowed: a second call throws before dragView is replaced, so the
        // first child stays registered.
        ensureNoDragView();
        dragView = child;
        addView(child);
    }

    public void addDragView(View child, FrameLayout.LayoutParams lp) {
        ensureNoDragView();
        dragView = child;
        dragView.setLayoutParams(lp);
        addView(child);
    }

    /**
     * 将Widget绑定到Layout上
     */
    public void attachTo(ViewGroup parent) {
        attachTo(parent, 0, 0, 0, 0);
    }

    /**
     * 将Widget绑定到Layout上
     */
    public void attachTo(ViewGroup parent, int left, int top, int right, int bottom) {
        // Attaching twice throws, since a view can have only one parent.
        if (this.getParent() != null) {
            throw new IllegalStateException("The widget has already been attached to a Layout.");
        }

        FrameLayout.LayoutParams lp;
        // The layout fills the parent minus the given margins, so those margins inset both the
        // drag area and the edges the child docks to.
        lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.leftMargin = left;
        lp.topMargin = top;
        lp.rightMargin = right;
        lp.bottomMargin = bottom;
        parent.addView(this, lp);
    }

    /**
     * 初始化DragHelper
     *
     * @param context context
     */
    public final void initDragHelper(Context context, AttributeSet attrs) {
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            private int minTop; // 可拖拽最小高度
            // Set in onViewCaptured before any release of the child, as the layout height minus
            // the child height; onViewReleased uses it as the lowest allowed top.
            private int maxTop = -1; // 可拖拽最大高度

            @Override
            public boolean tryCaptureView(@NonNull View child, int pointerId) {
                return child == dragView; // 判断要拖动的View是否正确
            }

            @Override
            public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
                // Only dragView is limited; positions of other children pass through unchanged.
                if (child != dragView) return top;
                int topBound = getPaddingTop();
                int bottomBound = getHeight() - child.getHeight() - topBound;
                // Example: layout height 1000, top padding 20 and child height 200 give bounds 20
                // to 780, so a proposed top of 900 becomes 780 and -50 becomes 20.
                return Math.min(Math.max(top, topBound), bottomBound);
            }

            @Override
            public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
                if (child != dragView) return left;
                final int leftBound = getPaddingLeft();
                // Same clamp on the horizontal axis, using the child's current width.
                final int rightBound = getWidth() - getDragViewWidth() - leftBound;
                return Math.min(Math.max(left, leftBound), rightBound);
            }

            @Override
            public int getViewVerticalDragRange(@NonNull View child) {
                // A nonzero range lets ViewDragHelper start a drag on that axis once touch slop is
                // passed; the full height and width allow both axes.
                return getHeight();
            }

            @Override
            public int getViewHorizontalDragRange(@NonNull View child) {
                return getWidth();
            }

            @Override
            public void onViewCaptured(View capturedChild, int activePointerId) {
                if (capturedChild == dragView) {
                    maxTop = getHeight() - capturedChild.getHeight(); // 最大高度为布局高度减去拖拽视图高度
                }
            }

            @Override
            public void onViewDragStateChanged(int state) {
            }

            @Override
            public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
                if (releasedChild == dragView) { // 拖拽视图释放
                    // 移动X方向的坐标
                    if (Math.abs(xvel) > FLING_VELOCITY_THRESHOLD) { // 左右惯性滑动
                        if (xvel < -FLING_VELOCITY_THRESHOLD) { // 左向滑动
                            dragEdge = 1;
                        } else {
                            dragEdge = 2;
                        }
                    } else if (releasedChild.getLeft() < (getWidth() - releasedChild.getWidth()) >> 1) {
                        // 非惯性滑动，位置在屏幕中偏左，移到左侧停靠
                        dragEdge = 1;
                    } else {
                        dragEdge = 2;
                    }

                    // top starts where the child was dropped. A vertical fling beyond the
                    // threshold pushes it further by half of maxTop scaled by 1 - 3400/|yvel|:
                    // yvel 6800 and maxTop 1000 give 0.5 × 500 = 250 px down. The compound
                    // assignment truncates the double back to int.
                    int top = releasedChild.getTop();
                    // 移动Y方向的坐标
                    if (Math.abs(yvel) > FLING_VELOCITY_THRESHOLD) {
                        // Y方向移动的距离：最大高度的一半 * 下滑系数 * (向下为正向上为负)
                        // 下滑系数 = 1 - 硬编码阈值 / 下滑速度的绝对值
                        top += (double) (1 - FLING_VELOCITY_THRESHOLD / Math.abs(yvel)) * (maxTop >> 1) * (yvel > 0 ? 1 : -1);
                    }
                    // minTop keeps its default 0, so a strong fling stops at the top or bottom of
                    // the layout.
                    if (top < minTop) {
                        top = minTop;
                    } else if (top > maxTop) {
                        top = maxTop;
                    }

                    // With only a horizontal gravity, FrameLayout aligns the child to its top, so
                    // topMargin sets the vertical position and gravity picks the side.
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) dragView.getLayoutParams();
                    lp.topMargin = top;
                    lp.bottomMargin = 0;
                    if (dragEdge == 1) {
                        lp.gravity = Gravity.LEFT;
                    } else {
                        lp.gravity = Gravity.RIGHT;
                    }
                    // The new layout replaces the offset ViewDragHelper applied during the drag
                    // with the position taken from these params.
                    requestLayout();
                }
            }

            /**
             * 获取子View的宽度
             * @return 子view的宽度
             */
            public final int getDragViewWidth() {
                // Read on each clamp, so the horizontal bound follows changes to the child's size.
                return dragView.getWidth();
            }
        });
    }

    /**
     * 判断是否有拖拽视图，如果有则抛出异常
     */
    public final void ensureNoDragView() throws IllegalStateException {
        if (dragView == null) return;
        throw new IllegalStateException("The drag child has been added already.");
    }

    @Override
    public void addView(View child) {
        super.addView(child);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getActionMasked();
        // UP and CANCEL reset the helper and are never intercepted. Other actions are intercepted
        // only when shouldInterceptTouchEvent reports a drag, so until then the events go to the
        // child.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            dragHelper.cancel();
            return false;
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Helper exceptions are logged through DJLog and not rethrown; the method returns false
        // whether or not processing succeeded.
        try {
            dragHelper.processTouchEvent(event);
        } catch (Exception e) {
            DJLog.d(DRAG_LOG_TAG, DRAG_LOG_TAG + "onTouchEvent -> DragHelper failed to processTouchEvent. " + e);
        }
        return false;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // continueSettling advances any settle the helper is running, and invalidate requests
        // another frame until it reports that the settle has finished.
        if (dragHelper != null && dragHelper.continueSettling(true)) {
            invalidate();
        }
    }

    /**
     * 设置拖拽视图的布局参数
     */
    public void setDragViewLayoutParams(LayoutParams lp) {
        // Without a drag child the call does nothing.
        if (dragView != null) {
            dragView.setLayoutParams(lp);
        }
    }

    /****************get/set方法***************/

    public static View getDragView(FloatDragLayout instance) {
        return instance.dragView;
    }

    public static int getDragEdge(FloatDragLayout instance) {
        return instance.dragEdge;
    }

    public static int setDragEdge(FloatDragLayout instance, int dragEdge) {
        // Returns the value just assigned.
        return instance.dragEdge = dragEdge;
    }
}
