/*
 * Draws an animated on/off switch and flips it on tap. onSizeChanged derives all geometry from the
 * view size, with height forced to 0.65 of width. onDraw paints the pill background, an inner pill
 * in the thumb color that shrinks or grows, and a stretched thumb with shadow and border, placed
 * by computeThumbOffset from the current and previous state. switchToState sets scaleProgress and
 * thumbProgress to 1, and each frame lowers them by 0.1 and redraws until both reach 0. Taps on a
 * settled switch go through onTouchEvent and switchToState, then the listener is told the new
 * value.
 */
package com.mivalio.alvilix.driver.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.mivalio.alvilix.driver.R;

/**
 * 带动画的开关控件
 */
public class SwitchView extends View {

    private static final float RATIO = 0.65f;                       // 控件长宽比
    private static final float TRACK_BOTTOM_RATIO = 0.91f;          // track 底部与控件底部的比例
    private static final float THUMB_RADIUS_RATIO = 0.95f;          // thumb 半径比例
    private static final float ANIMATION_FULL_PROGRESS = 1f;        // 动画完整进度
    private static final float THUMB_TRACK_SLOW_DOWN_FACTOR = 0.1f; // 每帧动画进度的减少比例
    private static final int ANIMATION_DELAY = 300;                 // 动画延时

    /**
     * The numeric order matters: computeThumbOffset picks its animation by the difference between
     * the new and previous state codes.
     */
    public static final int STATE_CLOSED = 1;                      // 关闭
    public static final int STATE_OPENING = 2;                     // 正在打开
    public static final int STATE_CLOSING = 3;                     // 正在关闭
    public static final int STATE_OPEN = 4;                        // 打开

    private float minScale;                                          // 最小比例
    private float thumbRadius;                                       // 滑块半径
    private float thumbStretch;                                      // 滑块伸展的距离
    private float borderWidth;                                       // 边框宽
    private float trackWidth;                                        // 轨道宽
    private float trackBottom;                                       // 轨道在控件坐标系下的bottom
    private float trackLeft;                                         // 轨道在控件坐标系下的left
    private float trackRight;                                        // 轨道在控件坐标系下的right
    private float trackTop;                                          // 轨道在控件坐标系下的top
    private float trackOffsetY;                                      // 轨道在控件坐标系下的offset

    private float thumbMinX;                                         // 滑块可移动的最小位移
    private float thumbStretchMaxX;                                  // 滑块可移动的最大拉伸位移
    private float thumbMidX;                                         // 滑块可移动的中间位移
    private float thumbMaxX;                                         // 滑块可移动的最大位移

    private float centerX;                                           // 圆心x
    private float centerY;                                           // 圆心y
    private float scaleProgress;                                     // 比例进度
    private float thumbProgress;                                     // 位移进度

    private final Paint paint = new Paint();                         // 画笔
    private final Path backgroundPath = new Path();                  // 背景
    private final Path thumbPath = new Path();                       // 滑块
    private final RectF thumbRect = new RectF();                     // 滑块构造矩形

    private int state = STATE_CLOSED;                                // 当前状态
    private int previousState = state;                               // 之前的状态

    private RadialGradient thumbShader;                              // 滑块阴影着色器
    private OnStateChangedListener stateListener;                    // 状态改变监听器

    private int onBackgroundColor = 0xFF000000;                      // 开状态背景色
    private int offBackgroundColor = 0xFFFFFFFF;                     // 关状态背景色
    private int thumbColor = 0xFFFFFFFF;                             // 按钮色
    private int onBorderColor = 0xFF1C8852;                          // 开状态边框色
    private int offBorderColor = 0xFFBFBFBF;                         // 关状态边框色

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayerType(LAYER_TYPE_SOFTWARE, null);

        init(context, attrs);
    }

    // region init
    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SwitchView);
            onBackgroundColor = typedArray.getColor(0, onBackgroundColor);
            thumbColor = typedArray.getColor(1, thumbColor);
            offBackgroundColor = typedArray.getColor(2, offBackgroundColor);
            onBorderColor = typedArray.getColor(1, onBorderColor);
            offBorderColor = typedArray.getColor(2, offBorderColor);

            typedArray.recycle();
        }
    }
    // endregion

    // region overrode methods
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Height is always 0.65 of the given width, whatever the height spec; a width of 100 px
        // gives a height of 65.
        setMeasuredDimension(width, (int) (RATIO * width));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float viewWidth = w;
        float viewHeight = TRACK_BOTTOM_RATIO * h;

        centerX = w / 2.f;
        centerY = h * TRACK_BOTTOM_RATIO / 2.f;
        trackOffsetY = h - h * TRACK_BOTTOM_RATIO;
        trackTop = 0;
        trackLeft = 0;
        trackBottom = h * TRACK_BOTTOM_RATIO;
        // The track is a square cell at the left edge as wide as the pill is tall, the thumb's
        // resting place; in a 100 by 65 view it is about 59.15 wide.
        trackRight = h * TRACK_BOTTOM_RATIO;
        trackWidth = trackRight - trackLeft;
        thumbRadius = THUMB_RADIUS_RATIO * (viewHeight / 2.f);
        thumbStretch = 0.2f * thumbRadius;
        borderWidth = viewHeight / 2.f - thumbRadius;
        borderWidth *= 2; // 放大两倍，然后再绘制的时候缩放0.5倍
        // The thumb travels from 0 to the width left beside one track cell, about 40.85 px in a
        // 100 px wide view; the stretched position stops thumbStretch short of that.
        thumbMaxX = viewWidth - trackWidth;
        thumbStretchMaxX = thumbMaxX - thumbStretch;
        thumbMinX = 0;
        thumbMidX = 0;
        // Since the lines above make borderWidth 0.05 of viewHeight, minScale is always 0.95,
        // whatever the size.
        minScale = 1.f - borderWidth / viewHeight;

        // 生成背景路径
        RectF rectF = new RectF(0, 0, trackRight, h * TRACK_BOTTOM_RATIO);
        backgroundPath.reset();
        // The pill outline is a left and a right half circle of diameter trackRight, joined by
        // close().
        backgroundPath.arcTo(rectF, 90, 180);
        rectF.left = w - h * TRACK_BOTTOM_RATIO;
        rectF.right = w;
        backgroundPath.arcTo(rectF, 270, 180);
        backgroundPath.close();

        // 计算填充矩形
        thumbRect.left = trackLeft;
        thumbRect.right = trackRight;
        thumbRect.top = trackTop + borderWidth / 2;
        thumbRect.bottom = trackBottom - borderWidth / 2;

        // 计算影子的着色器
        thumbShader = new RadialGradient(trackWidth / 2, trackWidth / 2, trackWidth / 2,
                0xFF000000, 0x00000000, Shader.TileMode.CLAMP);
    }

    /**
     * Builds a capsule: the left half circle stays put and the right one is shifted right by
     * progress times thumbStretch, both inset by half the doubled border; progress 0 gives a plain
     * circle.
     */
    private void buildThumbPath(float progress) {
        thumbPath.reset();
        thumbRect.left = trackLeft + borderWidth / 2;
        thumbRect.right = trackRight - borderWidth / 2;
        thumbPath.arcTo(thumbRect, 90, 180);
        thumbRect.left = trackLeft + progress * thumbStretch + borderWidth / 2;
        thumbRect.right = trackRight + progress * thumbStretch - borderWidth / 2;
        thumbPath.arcTo(thumbRect, 270, 180);
        thumbPath.close();
    }

    /**
     * 计算滑块动画位移
     */
    private float computeThumbOffset(float progress) {
        // Animations run from progress 1 down to 0, and the case is chosen by the jump in state
        // code. For example, -3 (OPEN to CLOSED) goes from thumbMaxX at 1 to thumbMinX at 0;
        // unmatched pairs leave the thumb at 0. The same state again keeps the thumb at its end.
        switch (state - previousState) {
            case 0:
                return state == STATE_OPEN ? thumbMaxX : thumbMinX;
            case 1:
                if (state == STATE_OPENING) {
                    return thumbMidX - (thumbMidX - thumbMinX) * progress;
                } else if (state == STATE_OPEN) {
                    return thumbMaxX - (thumbMaxX - thumbStretchMaxX) * progress;
                } else {
                    return 0;
                }
            // Jump +2 is the tap path CLOSED, OPENING, OPEN: the thumb moves from thumbMidX (0) at
            // progress 1 to thumbMaxX at 0, about 20.4 px at progress 0.5 in a 100 px view.
            case 2:
                if (state == STATE_OPEN) {
                    return thumbMaxX - (thumbMaxX - thumbMidX) * progress;
                } else {
                    return 0;
                }
            case -1:
                if (state == STATE_CLOSED) {
                    return thumbMinX + (thumbMidX - thumbMinX) * progress;
                } else if (state == STATE_CLOSING) {
                    return thumbStretchMaxX + (thumbMaxX - thumbStretchMaxX) * progress;
                } else {
                    return 0;
                }
            // Jump -2 is the tap path to CLOSED: the thumb starts at thumbStretchMaxX, and because
            // buildThumbPath then stretches its right end by the full thumbStretch, its right edge
            // starts where the open thumb's was.
            case -2:
                if (state == STATE_CLOSED) {
                    return thumbMinX + (thumbStretchMaxX - thumbMinX) * progress;
                } else if (state == STATE_OPENING) {
                    return thumbMidX + (thumbMaxX - thumbMidX) * progress;
                } else {
                    return 0;
                }
            case 3:
                return thumbMaxX - (thumbMaxX - thumbMinX) * progress;
            case -3:
                return thumbMinX + (thumbMaxX - thumbMinX) * progress;
        }
        return 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Paint paint = this.paint;
        paint.setAntiAlias(true);

        // OPEN and CLOSING use the on colors for background and border.
        final boolean closeToOn = state == STATE_OPEN || state == STATE_CLOSING;
        // 计算背景颜色
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(closeToOn ? onBackgroundColor : offBackgroundColor);
        canvas.drawPath(backgroundPath, paint);

        // 计算最新makeup和thumb百分比
        scaleProgress = scaleProgress - ANIMATION_FULL_PROGRESS * THUMB_TRACK_SLOW_DOWN_FACTOR > 0 ?
                scaleProgress - ANIMATION_FULL_PROGRESS * THUMB_TRACK_SLOW_DOWN_FACTOR : 0;
        // Both progresses drop by 0.1 per frame and clamp at 0, so an animation started at 1 runs
        // for about ten frames.
        thumbProgress = thumbProgress - ANIMATION_FULL_PROGRESS * THUMB_TRACK_SLOW_DOWN_FACTOR > 0 ?
                thumbProgress - ANIMATION_FULL_PROGRESS * THUMB_TRACK_SLOW_DOWN_FACTOR : 0;
        // When on, the inner thumb-colored pill shrinks from minScale to nothing as scaleProgress
        // falls, exposing the on background; when off it grows back to minScale (0.95), leaving a
        // thin off-colored rim.
        final float scale = minScale * (closeToOn ? scaleProgress : ANIMATION_FULL_PROGRESS - scaleProgress);
        // The scale pivot slides from the center toward the right end of the pill when on and back
        // when off, using the complement of the factor used for scale.
        final float translationX = (thumbMaxX + thumbRadius - centerX) * (closeToOn ? ANIMATION_FULL_PROGRESS - scaleProgress : scaleProgress);

        // 绘制滑块等待中的效果
        canvas.save();
        canvas.scale(scale, scale, centerX + translationX, centerY);
        paint.setColor(thumbColor);
        canvas.drawPath(backgroundPath, paint);
        canvas.restore();

        // 绘制thumb
        canvas.save();
        // The thumb is shifted right by the animated offset and down by trackOffsetY, so the
        // shadow drawn next sits below the thumb body.
        canvas.translate(computeThumbOffset(thumbProgress), trackOffsetY);
        buildThumbPath(state == STATE_OPENING || state == STATE_CLOSING ? ANIMATION_FULL_PROGRESS - thumbProgress
                : thumbProgress);
        // 画影子
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFF333333);
        paint.setShader(thumbShader);
        canvas.drawPath(thumbPath, paint);
        paint.setShader(null);
        // 画内部
        canvas.translate(0, -trackOffsetY);
        canvas.scale(0.98f, 0.98f, trackWidth / 2, trackWidth / 2);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFFFFFFFF);
        canvas.drawPath(thumbPath, paint);
        // 画边框
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(borderWidth * 0.5f);
        paint.setColor(closeToOn ? onBorderColor : offBorderColor);
        canvas.drawPath(thumbPath, paint);

        canvas.restore();
        // Resetting clears the stroke style, width and color set for the border; antialiasing is
        // turned back on at the start of the next frame.
        paint.reset();

        // 检查动画
        if (scaleProgress > 0 || thumbProgress > 0) {
            // Redraws until both progresses reach 0, which ends the animation loop.
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Taps are handled only in a settled state, and go to the default handling while both
        // animations are still running.
        if ((state != STATE_OPEN && state != STATE_CLOSED) || scaleProgress * thumbProgress != 0)
            return super.onTouchEvent(event);

        switch (event.getAction()) {
            // Consuming ACTION_DOWN is what makes the view receive the matching ACTION_UP.
            case MotionEvent.ACTION_DOWN:
                return true;
            // A cancel leaves the switch as it is.
            case MotionEvent.ACTION_CANCEL:
                break;
            case MotionEvent.ACTION_UP:
                previousState = state;
                if (state == STATE_CLOSED) {
                    updateState(STATE_OPENING);
                } else {
                    updateState(STATE_CLOSING);
                }
                thumbProgress = 1;
                invalidate();
                // switchToState replaces the transient state set above before any frame is drawn,
                // so drawing sees OPENING then OPEN, or CLOSING then CLOSED, the jump of plus or
                // minus 2 in computeThumbOffset; the listener is called after that.
                if (state == STATE_OPENING) {
                    switchToState(STATE_OPEN);
                    if (stateListener != null)
                        stateListener.onStateChanged(this, true);
                } else if (state == STATE_CLOSING) {
                    switchToState(STATE_CLOSED);
                    if (stateListener != null)
                        stateListener.onStateChanged(this, false);
                }
                break;
            default:
                return super.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }
    // endregion

    // region public methods
    public int getState() {
        return state;
    }

    /**
     * Sets the state without resetting either progress, so the thumb jumps straight to its end;
     * from CLOSED to OPEN with both progresses at 0 the jump is +3 and the offset is thumbMaxX.
     * The listener is not called.
     */
    public void setState(boolean open) {
        updateState(open ? STATE_OPEN : STATE_CLOSED);
    }

    public void setStateDelayed(boolean open) {
        final int state = open ? STATE_OPEN : STATE_CLOSED;
        // The target state is handed, with this view, to a DelayedStateTask that runs 300 ms later
        // on the view's message queue.
        postDelayed(new DelayedStateTask(this, state), ANIMATION_DELAY);
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        stateListener = listener;
    }
    // endregion

    // region private methods and interface
    private void updateState(int state) {
        // previousState feeds both computeThumbOffset and switchToState; postInvalidate lets this
        // be called off the UI thread.
        previousState = this.state;
        this.state = state;
        postInvalidate();
    }

    final synchronized void switchToState(int state) {
        // Only the two settled states are accepted; OPENING and CLOSING are ignored here.
        if (state != STATE_OPEN && state != STATE_CLOSED)
            return;

        // 设置状态
        if (state == STATE_OPEN
                && (previousState == STATE_CLOSED || previousState == STATE_OPENING) ||
                state == STATE_CLOSED
                        && (previousState == STATE_OPEN || previousState == STATE_CLOSING)) {
            // 状态发生变化时启动背景缩放动画
            scaleProgress = ANIMATION_FULL_PROGRESS;
        }
        // The thumb animation restarts on every accepted call, while the background scale
        // animation starts only when the previous state was on the other side.
        thumbProgress = ANIMATION_FULL_PROGRESS;
        updateState(state);
    }

    /**
     * switchview状态改变的回调
     */
    public interface OnStateChangedListener {
        void onStateChanged(SwitchView SwitchView, boolean toggleOn);
    }

    // endregion
}
