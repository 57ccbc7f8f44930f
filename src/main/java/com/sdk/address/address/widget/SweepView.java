package com.sdk.address.address.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.customview.widget.ViewDragHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * An address row whose content (first child) slides left to show the actions behind it (second
 * child, laid out past the right edge: delete, report). A tap on a closed row goes to the drag
 * click listener; a tap on an open row closes it. The statics play the voice assistant's light
 * sweep over the page the rows sit on, and dismiss closes open rows and takes the light off.
 */
public class SweepView extends ViewGroup {

    public enum Status {
        Open, Close
    }

    public interface OnSwipeStatusListener {
        void onStatusChanged(Status status);

        void onSwipeStart();

        void onSwipeEnd();
    }

    /** Rows now attached to a window, so the statics can reach the pages they sit on. */
    private static final Set<SweepView> ATTACHED = Collections.newSetFromMap(new WeakHashMap<SweepView, Boolean>());

    private static final long SWEEP_DURATION_MS = 800;

    private final ViewDragHelper dragHelper;
    private final int touchSlop;
    private boolean expandable = true;
    private Status status = Status.Close;
    private OnSwipeStatusListener swipeStatusListener;
    private OnClickListener dragClickListener;
    private float downX;
    private float downY;
    private boolean dragged;

    public SweepView(Context context) {
        this(context, null);
    }

    public SweepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        dragHelper = ViewDragHelper.create(this, 1.0f, new DragCallback());
    }

    public boolean isOpen() {
        return status == Status.Open;
    }

    /** A row that may not expand closes and ignores drags. */
    public void setExpandable(boolean expandable) {
        this.expandable = expandable;
        if (!expandable && getContent() != null && getContent().getLeft() != 0) {
            layoutAt(0);
            changeStatus(Status.Close);
        }
    }

    public void setOnSwipeStatusListener(OnSwipeStatusListener listener) {
        this.swipeStatusListener = listener;
    }

    public void setDragClickListener(OnClickListener listener) {
        this.dragClickListener = listener;
    }

    public void open() {
        View content = getContent();
        if (content != null && expandable && dragHelper.smoothSlideViewTo(content, -actionsWidth(), 0)) {
            postInvalidateOnAnimation();
        }
    }

    public void close() {
        View content = getContent();
        if (content != null && dragHelper.smoothSlideViewTo(content, 0, 0)) {
            postInvalidateOnAnimation();
        }
    }

    private View getContent() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private View getActions() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    private int actionsWidth() {
        View actions = getActions();
        return actions == null ? 0 : actions.getMeasuredWidth();
    }

    private void changeStatus(Status newStatus) {
        if (status != newStatus) {
            status = newStatus;
            if (swipeStatusListener != null) {
                swipeStatusListener.onStatusChanged(newStatus);
            }
        }
    }

    private void layoutAt(int left) {
        View content = getContent();
        View actions = getActions();
        int height = getMeasuredHeight();
        if (content != null) {
            content.layout(left, 0, left + content.getMeasuredWidth(), height);
        }
        if (actions != null) {
            int actionsLeft = left + getMeasuredWidth();
            actions.layout(actionsLeft, 0, actionsLeft + actions.getMeasuredWidth(), height);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        View content = getContent();
        if (content != null) {
            measureChild(content, MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
            height = content.getMeasuredHeight();
        }
        View actions = getActions();
        if (actions != null) {
            measureChild(actions, MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutAt(isOpen() ? -actionsWidth() : 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!expandable) {
            return super.onInterceptTouchEvent(ev);
        }
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            dragHelper.cancel();
            return false;
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (expandable) {
            dragHelper.processTouchEvent(ev);
        }
        // A tap (no move past the touch slop) closes an open row, or else is the row's click;
        // it is judged after the drag helper has released the row, so it wins over the settle.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - downX) > touchSlop || Math.abs(ev.getY() - downY) > touchSlop) {
                    dragged = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!dragged) {
                    if (isOpen()) {
                        close();
                    } else if (dragClickListener != null) {
                        dragClickListener.onClick(this);
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ATTACHED.add(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        ATTACHED.remove(this);
        super.onDetachedFromWindow();
    }

    private final class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == getContent();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return Math.max(-actionsWidth(), Math.min(0, left));
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return actionsWidth();
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            View actions = getActions();
            if (actions != null) {
                actions.offsetLeftAndRight(left + getWidth() - actions.getLeft());
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            if (xvel < 0 || (xvel == 0 && releasedChild.getLeft() < -actionsWidth() / 2)) {
                open();
            } else {
                close();
            }
        }

        @Override
        public void onViewDragStateChanged(int state) {
            if (state == ViewDragHelper.STATE_DRAGGING && swipeStatusListener != null) {
                swipeStatusListener.onSwipeStart();
            } else if (state == ViewDragHelper.STATE_IDLE) {
                View content = getContent();
                changeStatus(content != null && content.getLeft() < 0 ? Status.Open : Status.Close);
                if (swipeStatusListener != null) {
                    swipeStatusListener.onSwipeEnd();
                }
            }
        }
    }

    /** Plays the light sweep, in the given colours, over the page the rows sit on. */
    public static void startSweep(Context context, int[] colors) {
        ViewGroup page = null;
        for (SweepView row : new ArrayList<>(ATTACHED)) {
            if (row.getRootView() instanceof ViewGroup && row.hasWindowFocus()) {
                page = (ViewGroup) row.getRootView();
                break;
            }
        }
        if (page == null || colors == null || colors.length == 0) {
            return;
        }
        removeLight(page);
        SweepLight light = new SweepLight(context, colors);
        page.addView(light, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        light.play();
    }

    /** Shows the light sweep: the same one pass over the page. */
    public static void showSweep(Context context, int[] colors) {
        startSweep(context, colors);
    }

    /** Closes every open row but except, and takes the sweep light off their pages. */
    public static void dismiss(Context context, SweepView except) {
        for (SweepView row : new ArrayList<>(ATTACHED)) {
            if (row != except && row.isOpen()) {
                row.close();
            }
            if (row.getRootView() instanceof ViewGroup) {
                removeLight((ViewGroup) row.getRootView());
            }
        }
    }

    private static void removeLight(ViewGroup page) {
        for (int i = page.getChildCount() - 1; i >= 0; i--) {
            if (page.getChildAt(i) instanceof SweepLight) {
                ((SweepLight) page.getChildAt(i)).stop();
                page.removeViewAt(i);
            }
        }
    }

    /** A band of the given colours that crosses the page once from left to right. */
    static final class SweepLight extends View {
        private final int[] bandColors;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private float progress;
        private ValueAnimator animator;

        SweepLight(Context context, int[] colors) {
            super(context);
            bandColors = new int[colors.length + 2];
            bandColors[0] = Color.TRANSPARENT;
            for (int i = 0; i < colors.length; i++) {
                bandColors[i + 1] = Color.argb(128, Color.red(colors[i]), Color.green(colors[i]), Color.blue(colors[i]));
            }
            bandColors[bandColors.length - 1] = Color.TRANSPARENT;
        }

        void play() {
            animator = ValueAnimator.ofFloat(0f, 1f).setDuration(SWEEP_DURATION_MS);
            animator.addUpdateListener(a -> {
                progress = (float) a.getAnimatedValue();
                invalidate();
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (getParent() instanceof ViewGroup) {
                        ((ViewGroup) getParent()).removeView(SweepLight.this);
                    }
                }
            });
            animator.start();
        }

        void stop() {
            if (animator != null) {
                animator.removeAllListeners();
                animator.cancel();
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float band = getWidth() / 3f;
            float left = -band + (getWidth() + band) * progress;
            paint.setShader(new LinearGradient(left, 0, left + band, 0, bandColors, null, Shader.TileMode.CLAMP));
            canvas.drawRect(left, 0, left + band, getHeight(), paint);
        }
    }
}
