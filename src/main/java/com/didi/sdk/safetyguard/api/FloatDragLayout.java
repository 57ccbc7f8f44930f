/*
 * Hosts one SafetyGuardView that the user can drag inside this full-size layer and that docks to
 * the left or right edge when let go. A ViewDragHelper callback does the work. It captures the
 * child only when the child says it can be dragged, and the clamp methods keep it within the
 * padded bounds. On release it picks the side and the final top from position and fling speed,
 * then writes them into the child's FrameLayout params. Drag-state changes are passed back to the
 * child, and the callbacks use mChild without a null check, so addDragView must run before touches
 * arrive.
 */
package com.didi.sdk.safetyguard.api;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.customview.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.didi.sdk.safetyguard.util.SgLog;

public final class FloatDragLayout extends FrameLayout {
    private static final String TAG = "FloatDragLayout -> ";
    /**
     * Compared with ViewDragHelper release velocities, which are in pixels per second. A faster
     * fling picks the side by its direction and carries the top further along the throw.
     */
    private static final int MAX_SWIPE_VELOCITY = 3400;

    private ViewDragHelper mDragHelper;
    /**
     * The only view this layout drags; set once by addDragView and read by every callback.
     */
    SafetyGuardView mChild;

    /* 1: 停靠左侧; 2: 停靠右侧 */
    int mStickyBorderSide = SafetyGuardView.LEFT;

    public FloatDragLayout(@NonNull Context context) {
        this(context, null, 0);
    }

    public FloatDragLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatDragLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mDragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public void onViewDragStateChanged(int state) {
                // Idle follows the end of a drag: the child learns its final side and leaves
                // dragging mode, which expands its title again. Entering dragging collapses the
                // title.
                if (state == ViewDragHelper.STATE_IDLE) {
                    mChild.changeTitleDirection(mStickyBorderSide);
                    mChild.setDraggingStatus(false);
                } else if (state == ViewDragHelper.STATE_DRAGGING) {
                    mChild.setDraggingStatus(true);
                }
            }

            // A non-zero range on both axes lets the helper pass its touch-slop check even when
            // the touch began on a clickable view inside the child.
            @Override
            public int getViewHorizontalDragRange(View child) {
                // 固定view拖拽时的X轴方向范围
                return FloatDragLayout.this.getWidth();
            }

            @Override
            public int getViewVerticalDragRange(View child) {
                // 固定view拖拽时的Y轴方向范围
                return FloatDragLayout.this.getHeight();
            }

            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // 返回false，表示不捕获此child，即不能对View拖动；反之结果
                boolean canDrag = mChild.canDrag();
                // A child that refuses dragging is never captured, so its touches are handled as
                // usual.
                if (!canDrag) {
                    return false;
                }
                return child == mChild;
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // 水平拖拽：child 代表所拖拽的Child，left 代表将要移向的left；根据left
                // 的算法来确定拖拽是否生效。
                if (child != mChild) {
                    return left;
                }

                int leftConstraint, rightConstraint, shieldWidth;
                shieldWidth = getShieldWidth();

                // Example with width 1080, no padding, a 120 px shield and a 300 px child. Docked
                // left, the left edge may range from 0 to 960. Docked right, leftConstraint is
                // -300 and the range is -300 to 1260, because the right bound subtracts the left
                // bound.
                if (mChild.getStickyBorderSide() == SafetyGuardView.LEFT) {
                    leftConstraint = getPaddingLeft();
                } else {
                    leftConstraint = getPaddingLeft() - mChild.getWidth();
                }

                rightConstraint = getWidth() - shieldWidth - leftConstraint;

                // 水平+方向上, 右侧X轴上的最大值和left中的最小值进行比较，防止超过右侧X轴坐标；
                // 水平-方向上，左侧X轴上的最小值和left中的最大值进行比较，防止超过左侧X轴坐标；
                left = Math.max(left, leftConstraint);
                left = Math.min(left, rightConstraint);

                return left;
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                // 垂直拖拽: child 代表所拖拽的Child，top 代表将要移向的top；根据top
                // 的算法来确定拖拽是否生效。
                if (child != mChild) {
                    return top;
                }

                int topConstraint, bottomConstraint;

                // The same padding is kept at top and bottom: height 1920, child 200 and
                // paddingTop 40 give a range of 40 to 1680.
                topConstraint = getPaddingTop();
                bottomConstraint = getHeight() - child.getHeight() - topConstraint;

                // 垂直+方向上, 下侧Y轴上的最大值和top中的最小值进行比较，防止超过下侧Y轴坐标；
                // 垂直-方向上, 上侧Y轴上的最小值和top中的最大值进行比较，防止超过上侧Y轴坐标；
                top = Math.max(top, topConstraint);
                top = Math.min(top, bottomConstraint);

                return top;
            }

            private int getShieldWidth() {
                // Read on each call, so the bound follows the shield's current width.
                return mChild.getShield().getWidth();
            }

            /* minimum top the child can be released at. */
            int mMinTop;
            /* maximum top the child can be released at. */
            int mMaxTop = -1;

            @Override
            public void onViewCaptured(View capturedChild, int activePointerId) {
                if (capturedChild == mChild) {
                    // Recomputed on every capture so a changed layout or child height is picked
                    // up; unlike the drag clamp it ignores padding.
                    mMaxTop = (FloatDragLayout.this.getHeight() - capturedChild.getHeight());
                }
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                if (releasedChild != mChild) {
                    return;
                }

                // A horizontal fling past the threshold decides the side by its direction.
                // Otherwise the left edge is compared with half the free width: width 1080 and
                // child 300 give 390, so left 389 docks left and 390 docks right.
                if (Math.abs(xvel) > MAX_SWIPE_VELOCITY) {
                    if (xvel < -1 * MAX_SWIPE_VELOCITY) {
                        mStickyBorderSide = SafetyGuardView.LEFT;
                    } else {
                        mStickyBorderSide = SafetyGuardView.RIGHT;
                    }
                } else {
                    if (releasedChild.getLeft() < (getWidth() - releasedChild.getWidth()) >> 1) {
                        mStickyBorderSide = SafetyGuardView.LEFT;
                    } else {
                        mStickyBorderSide = SafetyGuardView.RIGHT;
                    }
                }

                int top = releasedChild.getTop();

                /* if yvel exceeds maximum velocity. */
                if (Math.abs(yvel) > MAX_SWIPE_VELOCITY) {
                    // The extra distance approaches half of mMaxTop as speed rises. For example,
                    // yvel 6800 with mMaxTop 1720 gives (1 - 0.5) * 860 = 430 px downward,
                    // truncated to an int by the compound assignment.
                    double offset = (double) (1 - ((float) MAX_SWIPE_VELOCITY) / Math.abs(yvel)) * (mMaxTop >> 1);
                    top += offset * (yvel > 0 ? 1 : -1);
                }

                // Keeps the thrown top between mMinTop and mMaxTop.
                if (top < mMinTop) {
                    top = mMinTop;
                } else if (top > mMaxTop) {
                    top = mMaxTop;
                }

                // The margin and gravity are edited in place, so the next layout pass puts the
                // child at the chosen edge and top; the horizontal margins are left unchanged.
                LayoutParams layoutParams = (LayoutParams) mChild.getLayoutParams();
                layoutParams.topMargin = top;

                if (mStickyBorderSide == SafetyGuardView.LEFT) {
                    layoutParams.gravity = Gravity.LEFT;
                } else {
                    layoutParams.gravity = Gravity.RIGHT;
                }
                invalidate();
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 抬起或取消时结束拖动，其余情况由ViewDragHelper决定是否拦截
        int action = ev.getActionMasked();
        // On up or cancel the helper is reset and the event is not intercepted, so it still
        // reaches the child and a tap can finish as a click.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            mDragHelper.cancel();
            return false;
        }

        return mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public void addView(View child) {
        // Any other view passed to this overload is dropped without notice.
        if (child instanceof SafetyGuardView) {
            super.addView(child);
        }
    }

    @SuppressWarnings("all")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 触摸事件交给mDragHelper的processTouchEvent(event)处理
        try {
            // Helper failures are logged and swallowed. Returning false leaves the event
            // unconsumed.
            mDragHelper.processTouchEvent(event);
        } catch (Exception e) {
            SgLog.e(TAG, TAG + "onTouchEvent -> DragHelper failed to processTouchEvent. " + e);
        }
        // 不消费触摸事件
        return false;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();

        if (mDragHelper != null && mDragHelper.continueSettling(true)) {
            invalidate();
        }
    }

    /**
     * custom props it self
     */
    public void addDragView(SafetyGuardView child, LayoutParams params) {
        // Throws if a child is already set. Params are applied before addView so the FrameLayout
        // keeps them.
        validateChildView();
        mChild = child;
        mChild.setLayoutParams(params);
        addView(mChild);
    }

    /**
     * the props will be under control
     */
    public void addDragView(SafetyGuardView child) {
        validateChildView();
        mChild = child;
        addView(mChild);
    }

    private void validateChildView() throws IllegalStateException {
        if (mChild != null) {
            throw new IllegalStateException("The drag child has been added already.");
        }
    }

    public void attachTo(ViewGroup parent) {
        attachTo(parent, 0, 0, 0, 0);
    }

    /**
     * attach drag layout to parent
     * @param parent parent layout
     * @param left l
     * @param top t
     * @param right r
     * @param bottom b
     */
    public void attachTo(ViewGroup parent, int left, int top, int right, int bottom) {
        // The layer can be attached once; it fills the parent, inset by the given margins.
        if (getParent() != null) {
            throw new IllegalStateException("The widget has already been attached to a Layout.");
        }

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.leftMargin = left;
        params.topMargin = top;
        params.rightMargin = right;
        params.bottomMargin = bottom;
        parent.addView(this, params);
    }


}
