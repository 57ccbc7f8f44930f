/*
 * Draws and animates an on/off toggle as a stadium-shaped track with a round thumb, with colours
 * optionally read from XML attributes. onSizeChanged derives all geometry and the track path from
 * the view size, and onMeasure makes the height 0.65 of the width. A tap is taken on ACTION_UP,
 * which steps state through an animating value to its final one, resets the progress counters to 1
 * and notifies the listener. Each onDraw then lowers both counters by 0.1 and invalidates until
 * both reach 0, while computeThumbOffset picks the thumb's path from the pair (previousState,
 * state).
 */
package com.didi.alvilix.driver.base.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.didi.alvilix.driver.base.R;

/**
 * 带动画效果的开关控件
 */
public class SwitchView extends View {

    //OPEN表示开关处于打开，CLOSED表开关处于关闭。
    public static final int STATE_CLOSED = 1;
    // 从关闭向打开的过渡状态。
    public static final int STATE_OPEN_ANIMATING = 2;
    // 从打开向关闭的过渡状态。
    public static final int STATE_CLOSE_ANIMATING = 3;
    public static final int STATE_OPEN = 4;

    /**
     * Notified only from onTouchEvent, after state already holds the final value; setState and
     * setStateDelayed do not call it.
     */
    public OnStateChangedListener stateChangedListener;

    public final Paint paint = new Paint();
    public final Path bgPath = new Path();
    public final Path thumbPath = new Path();
    public final RectF thumbRect = new RectF();

    /**
     * Thumb positions at the closed and open ends, computed in onSizeChanged.
     */
    public float leftX, rightX;
    public float centerX, centerY;
    public int state = STATE_CLOSED;// 当前状态，默认为STATE_CLOSED
    /**
     * computeThumbOffset reads state - previousState to choose a path, so both must change
     * together through updateState.
     */
    public int previousState = STATE_CLOSED;// 前一状态
    public int bgOnColor = Color.BLACK; // 状态打开时背景色
    public int bgOffColor = Color.WHITE; // 状态为关闭时背景内侧区颜色
    public int bgBorderOffColor = Color.WHITE; // 状态为关闭时背景边沿颜色
    public int borderOnColor = 0xff1c8852; // 状态为打开时边沿进色
    public int borderOffColor = 0xffbfbfbf; // 状态为关闭时边沿色

    /**
     * Background animation counter, set to 1 by animateToState and lowered by 0.1 per onDraw down
     * to 0; it controls the size and shift of the inner off-colour fill.
     */
    public float flashProgress;
    /**
     * Thumb animation counter on the same 1-to-0 schedule, feeding computeThumbOffset and
     * buildThumbPath.
     */
    public float thumbProgress;

    public float trackTop, trackLeft, trackBottom, trackRight; // 背景色块的位置
    public float thumbRadius; // 按钮半径
    public float thumbShift; // 点击时，按钮放大时的横向偏移量
    public float borderWidth; // 边沿宽
    public float thumbSize;
    public float minScale; // 点击时，背景内陷时缩小的比例
    /**
     * The 9% of the view height below the track, used to push the thumb shadow downwards.
     */
    public float bottomMargin;

    /**
     * Equals leftX. rightInnerX sits thumbShift left of rightX, so a stretched thumb there reaches
     * the same right edge as an unstretched thumb at rightX.
     */
    public float leftEdgeX;
    public float rightInnerX;
    /**
     * Black-to-transparent radial fill centred in the thumb's box, rebuilt on each size change.
     */
    public RadialGradient shadowGradient;

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);// 关闭GPU硬体加速
        readAttributes(context, attrs);
    }

    /**
     * try read attributes from xml defined
     *
     * @param context Object
     * @param attrs   Object
     */
    public final void readAttributes(Context context, AttributeSet attrs) {
        // With no attributes, the field defaults above stay in effect.
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SwitchView);
            bgOnColor = array.getColor(R.styleable.SwitchView_bg_on_color, bgOnColor);
            bgOffColor = array.getColor(R.styleable.SwitchView_bg_off_color, bgOffColor);
            bgBorderOffColor = array.getColor(R.styleable.SwitchView_bg_border_off_color, bgBorderOffColor);
            borderOnColor = array.getColor(R.styleable.SwitchView_bg_off_color, borderOnColor);
            borderOffColor = array.getColor(R.styleable.SwitchView_bg_border_off_color, borderOffColor);
            array.recycle();
        }
    }

    /**
     * Keeps the pair (previousState, state) in step and schedules a redraw; it does not reset the
     * progress counters.
     */
    public final void updateState(int newState) {
        previousState = state;
        state = newState;
        postInvalidate();
    }

    /**
     * Ignores the two animating states. thumbProgress always restarts at 1, but flashProgress
     * restarts only when previousState is on the other side or moving towards newState, e.g.
     * previousState OPEN_ANIMATING with newState OPEN.
     */
    public final synchronized void animateToState(int newState) {

        if (newState == STATE_OPEN || newState == STATE_CLOSED) {
            if (newState == STATE_OPEN
                    && (previousState == STATE_CLOSED || previousState == STATE_OPEN_ANIMATING)) {
                flashProgress = 1f;
            } else if (newState == STATE_CLOSED
                    && (previousState == STATE_OPEN || previousState == STATE_CLOSE_ANIMATING)) {
                flashProgress = 1f;
            }

            thumbProgress = 1f;
            updateState(newState);
        }
    }

    public void setStateDelayed(final boolean open) {
        final int delayedState = open ? STATE_OPEN : STATE_CLOSED;
        // Runs from the view's message queue after 300 ms, so the animation starts later than the
        // call.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                animateToState(delayedState);
            }
        }, 300);
    }

    public int getState() {
        return state;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setAntiAlias(true);
        // A switch in STATE_CLOSE_ANIMATING still draws in open colours until state becomes
        // CLOSED.
        boolean isOpen = (state == STATE_OPEN || state == STATE_CLOSE_ANIMATING);

        // draw background rect1
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(isOpen ? bgOnColor : bgBorderOffColor);
        canvas.drawPath(bgPath, paint);

        // draw background rect2, scale and translate matrix;
        flashProgress -= 0.1f;
        flashProgress = (flashProgress > 0) ? flashProgress : 0;
        thumbProgress -= 0.1f;
        thumbProgress = (thumbProgress > 0) ? thumbProgress : 0;

        // When open, scale falls with flashProgress, so the off-colour inner fill shrinks away
        // while translateOffset moves its pivot right towards the thumb. When closed, it grows
        // back to minScale, leaving a border ring.
        float alpha = isOpen ? 1f - flashProgress : flashProgress;
        float scale = isOpen ? flashProgress : 1f - flashProgress;

        float currentScale = minScale * scale;
        float translateOffset = (rightX + thumbRadius - centerX) * alpha;

        canvas.save();
        canvas.scale(currentScale, currentScale, centerX + translateOffset, centerY);

        paint.setColor(bgOffColor);
        canvas.drawPath(bgPath, paint);
        canvas.restore();

        canvas.save();
        // The thumb is drawn in its own coordinates and moved as a whole, and bottomMargin pushes
        // the shadow copy down.
        float translateX = computeThumbOffset(thumbProgress);
        canvas.translate(translateX, bottomMargin);

        // Reversed only for animating states. After a tap the state is already final, so the plain
        // counter is used and the stretch fades out as the thumb arrives.
        float progress = thumbProgress;
        if (state == STATE_CLOSE_ANIMATING || state == STATE_OPEN_ANIMATING) {
            progress = 1f - thumbProgress;
        }
        buildThumbPath(progress);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xff333333);
        // The shader replaces the solid colour for this fill, so it is cleared right after.
        paint.setShader(shadowGradient);
        canvas.drawPath(thumbPath, paint);
        paint.setShader(null);

        canvas.translate(0, -bottomMargin);
        // Undoes the shadow offset and shrinks the thumb slightly about its centre, so the shadow
        // shows around its edge.
        canvas.scale(0.98f, 0.98f, thumbSize / 2, thumbSize / 2);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xffffffff);
        canvas.drawPath(thumbPath, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(borderWidth * .5f);
        paint.setColor(isOpen ? borderOnColor : borderOffColor);
        canvas.drawPath(thumbPath, paint);

        canvas.restore();

        // Clears style, shader and stroke; anti-aliasing is turned back on at the top of the next
        // draw.
        paint.reset();

        // About ten frames after a reset both counters reach 0 and the self-invalidation stops.
        if (flashProgress > 0f || thumbProgress > 0f) {
            invalidate();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Height ignores heightMeasureSpec; e.g. width 100 gives height 65.
        int height = (int) (width * .65f);
        setMeasuredDimension(width, height);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float paddingLeft = 0f;
        float paddingTop = 0f;
        float width = w - paddingLeft;
        // The track uses the top 91% of the height. With w 100 and h 65: bgH 59.15, thumbRadius
        // 28.10, thumbShift 5.62, borderWidth 2.96, rightX 40.85.
        float height = h * .91f - paddingTop;
        float thumbPadding = 0f;

        centerX = (paddingLeft + w) / 2f;
        centerY = (paddingTop + (h * .91f)) / 2f;
        bottomMargin = h - h * .91f;

        trackTop = 0f;
        trackLeft = 0f;
        trackRight = h * .91f;
        trackBottom = h * .91f;

        float bgPadding = 0f;
        float bgH = trackBottom - trackTop - bgPadding * 2;

        thumbSize = trackBottom - trackTop - thumbPadding * 2;

        thumbRadius = (bgH / 2) * .95f;
        thumbShift = thumbRadius * .2f;

        // The gap between track radius and thumb radius on both sides, so for any positive height
        // minScale works out to 0.95.
        borderWidth = ((bgH / 2) - thumbRadius) * 2;

        leftX = paddingLeft + thumbPadding;
        rightX = paddingLeft + width - thumbSize - thumbPadding;

        leftEdgeX = leftX;
        rightInnerX = rightX - thumbShift;

        minScale = 1 - (borderWidth / bgH);

        float radius = bgH / 2;
        // 尺寸变化时重新构建背景路径
        bgPath.reset();
        RectF rectF = new RectF(trackLeft, trackTop, trackLeft + radius * 2, trackTop + radius * 2);
        // Left half-circle from bottom to top, then the right half-circle at the far end; close
        // joins them into a stadium spanning the full width.
        bgPath.arcTo(rectF, 90f, 180f);
        rectF.left = (width - radius * 2) - 0;
        rectF.right = width + 0;
        bgPath.arcTo(rectF, 270f, 180f);
        bgPath.close();

        thumbRect.left = trackLeft;
        thumbRect.right = trackRight;
        thumbRect.top = trackTop + (borderWidth / 2);
        thumbRect.bottom = trackBottom - (borderWidth / 2);

        shadowGradient = new RadialGradient(thumbSize / 2f, thumbSize / 2f, thumbSize / 2f, 0xff000000, 0x00000000, Shader.TileMode.CLAMP);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Taps are taken only in a settled state and when at least one counter is 0, so not while
        // both animations are still running.
        if ((state == STATE_OPEN || state == STATE_CLOSED) && (flashProgress * thumbProgress == 0)) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Claiming DOWN is needed to receive the matching UP.
                    return true;
                case MotionEvent.ACTION_CANCEL:
                    break;
                case MotionEvent.ACTION_UP:
                    // updateState then animateToState runs two transitions back to back, leaving
                    // previousState as the animating value. E.g. from CLOSED this gives
                    // (OPEN_ANIMATING, OPEN), a difference of 2, and flashProgress becomes 1.
                    previousState = state;
                    if (previousState == STATE_CLOSED) {
                        updateState(STATE_OPEN_ANIMATING);
                    } else {
                        updateState(STATE_CLOSE_ANIMATING);
                    }

                    thumbProgress = 1f;
                    invalidate();

                    if (state == STATE_OPEN_ANIMATING) {
                        animateToState(STATE_OPEN);
                        if (stateChangedListener != null) {
                            stateChangedListener.onStateChanged(this, true);
                        }
                    } else if (state == STATE_CLOSE_ANIMATING) {
                        animateToState(STATE_CLOSED);
                        if (stateChangedListener != null) {
                            stateChangedListener.onStateChanged(this, false);
                        }
                    }
                    break;
            }

        }
        // UP and any rejected event also pass to the superclass.
        return super.onTouchEvent(event);
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.stateChangedListener = listener;
    }

    public void setState(boolean open) {
        // Jumps without resetting the counters. From CLOSED the difference of 3 is used with the
        // current thumbProgress, which is 0 once settled, so the thumb appears at once at rightX.
        updateState(open ? STATE_OPEN : STATE_CLOSED);
    }

    public final float computeThumbOffset(float progress) {
        float offset = 0f;
        // Picks the thumb's start and end x from the state transition, and progress runs from 1
        // down to 0. The result is a translation measured from leftX. A difference of 0, from
        // setting the same state again, keeps the thumb at the end that belongs to that state.
        switch (state - previousState) {
            case 0:
                offset = (state == STATE_OPEN) ? rightX : leftX;
                break;
            // Direct jump from OPEN to CLOSED through setState.
            case -3:
                offset = leftX + (rightX - leftX) * progress;
                break;
            // A tap to close lands here with state CLOSED, sliding from rightInnerX back to leftX
            // as progress falls.
            case -2:
                if (state == STATE_CLOSED) {
                    offset = leftX + (rightInnerX - leftX) * progress;
                } else if (state == STATE_OPEN_ANIMATING) {
                    offset = leftEdgeX + (rightX - leftEdgeX) * progress;
                }
                break;
            case -1:
                if (state == STATE_CLOSED) {
                    offset = leftX + (leftEdgeX - leftX) * progress;
                } else if (state == STATE_CLOSE_ANIMATING) {
                    offset = rightInnerX + (rightX - rightInnerX) * progress;
                }
                break;
            case 1:
                if (state == STATE_OPEN_ANIMATING) {
                    offset = leftEdgeX - (leftEdgeX - leftX) * progress;
                } else if (state == STATE_OPEN) {
                    offset = rightX - (rightX - rightInnerX) * progress;
                }
                break;
            // A tap to open lands here, sliding from leftEdgeX to rightX as progress falls.
            case 2:
                if (state == STATE_OPEN) {
                    offset = rightX - (rightX - leftEdgeX) * progress;
                }
                break;
            // Direct jump from CLOSED to OPEN through setState.
            case 3:
                offset = rightX - (rightX - leftX) * progress;
                break;
        }
        // Returned relative to leftX, because the canvas is translated by it and the thumb path is
        // built at trackLeft.
        return offset - leftX;

    }

    /**
     * The left half keeps a fixed rectangle while the right half moves right by progress ×
     * thumbShift, so a progress of 1 stretches the thumb into a pill thumbShift wider. Both halves
     * are inset by half the border width.
     */
    public final void buildThumbPath(float progress) {
        thumbPath.reset();

        thumbRect.left = trackLeft + borderWidth / 2;
        thumbRect.right = trackRight - borderWidth / 2;
        thumbPath.arcTo(thumbRect, 90, 180);

        thumbRect.left = trackLeft + (progress * thumbShift) + borderWidth / 2;
        thumbRect.right = trackRight + (progress * thumbShift) - borderWidth / 2;
        thumbPath.arcTo(thumbRect, 270, 180);

        thumbPath.close();
    }

    public interface OnStateChangedListener {
        /**
         * isOpen reports the final state reached after a tap.
         */
        void onStateChanged(SwitchView view, boolean isOpen);
    }
}
