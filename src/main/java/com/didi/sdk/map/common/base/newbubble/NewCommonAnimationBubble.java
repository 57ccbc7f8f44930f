/*
 * A view that draws one filled rounded-rectangle bubble whose shape follows a single scale value,
 * mCurScalePercent. startInAnim animates the value from 1 to 0, which collapses the bubble to a
 * small square. startOutAnim animates it from 0 to 1, which grows it back to full size. Each
 * animation frame stores the value, forwards it to two optional listeners and invalidates, and
 * onDraw rebuilds the path from it. Callers set the content width and height, which onMeasure
 * uses, and call init before the first draw. Shared running flags let each animation cancel the
 * other without the cancelled one reporting its end.
 */
package com.didi.sdk.map.common.base.newbubble;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.OvershootInterpolator;

import androidx.annotation.Nullable;

import com.didi.sdk.map.common.base.util.CommonPoiSelectUtil;

public class NewCommonAnimationBubble extends View {

    public NewCommonAnimationBubble(Context context) {
        super(context);
    }

    public NewCommonAnimationBubble(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NewCommonAnimationBubble(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * isInAnimationRunning is set as soon as startInAnim is called, so it is already true during
     * the start delay, and it is the only check that blocks a repeated startInAnim.
     * isInAnimationEnd becomes true whenever the in animator ends, including right after a cancel,
     * and nothing here sets it back to false.
     */
    private volatile boolean isInAnimationRunning = false;
    private boolean isOutAnimationRunning = false;
    private boolean isInAnimationEnd = false;
    /**
     * 尾部indicator 高度
     */
    private float hBottom = 0f;

    private boolean mHasTopTag = false;
    /**
     * 气泡主体的宽度
     */
    private int mBubbleContentWidth;
    /**
     * 气泡主体的高度
     */
    private int mBubbleContentHeight;

    /**
     * 气泡使用Canvas重绘：动画更新时改变当前缩放比例，在{@link #onDraw(Canvas)}中据此计算各个点的坐标值并绘制。
     */

    /**
     * 当前的缩放比例
     */
    private float mCurScalePercent = 0;

    private Paint mPaint;
    private int mBubbleBgColor = Color.WHITE;
    private Paint shadowPaint;

    private ValueAnimator inValueAnimator;
    private ValueAnimator outValueAnimator;

    private IBubbleAnimationListener mInAnimationListener;
    private IBubbleAnimationListener mOutAnimationListener;
    /**
     * Read only when an animator is created, so a new duration applies to the next animation, not
     * to one already running.
     */
    private int mAnimationDuration = 600;
    /**
     * Must run before the first draw, because onDraw paints with mPaint and hBottom stays 0 until
     * this sets it. A color given to setBubbleBgColor earlier is applied here.
     */
    public void init() {

        hBottom = CommonPoiSelectUtil.dip2px(getContext(), 13.5f);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(mBubbleBgColor);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(30);

        shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
        shadowPaint.setAlpha(40);
        shadowPaint.setStyle(Paint.Style.FILL);
        shadowPaint.setColor(Color.parseColor("#29405D79"));
        BlurMaskFilter blurMaskFilter = new BlurMaskFilter(40f, BlurMaskFilter.Blur.NORMAL);
        shadowPaint.setMaskFilter(blurMaskFilter);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // After the in animation has ended, this branch is skipped and the last animated value
        // stays. A collapsed bubble therefore keeps drawing collapsed until startOutAnim changes
        // the value.
        if (!isInAnimationRunning && !isOutAnimationRunning && !isInAnimationEnd) { // 什么时候进入到这块呢？当没有动画的时候进入到这里，进行初始化气泡
            mCurScalePercent = 1;
        }

        // Interpolates from 9dp at scale 0 toward half the height at scale 1, then caps the result
        // at 9dp. For a 20dp-tall bubble at scale 1 it gives 10dp, which the cap cuts to 9dp. With
        // a 60dp height and an overshoot scale of -0.2 it gives -0.2*(30-9)+9 = 4.8dp.
        radius = (int)(mCurScalePercent * ((float)mBubbleContentHeight * 0.5f - CommonPoiSelectUtil.dip2px(getContext(), 9)) + CommonPoiSelectUtil.dip2px(getContext(), 9));
        radius = Math.min(radius, CommonPoiSelectUtil.dip2px(getContext(), 9));

        // At scale 1 the rect covers the full measured area, from (0,0) to (W,H). At scale 0 it
        // shrinks to W/2±3dp horizontally and H-hBottom±3dp vertically, so the bubble grows out of
        // a point just above the bottom indicator.
        path.reset();
        /***
         * 圆角值及Rect的形状，需要根据动画缩放比例来同时产生改变
         */
        rectF.left = (1 - mCurScalePercent) * (mBubbleContentWidth * 0.5f - CommonPoiSelectUtil.dip2px(getContext(), 3));
        rectF.top = (1 - mCurScalePercent) * (mBubbleContentHeight - hBottom - CommonPoiSelectUtil.dip2px(getContext(), 3));
        rectF.right = mBubbleContentWidth - (1 - mCurScalePercent) * (mBubbleContentWidth * 0.5f - CommonPoiSelectUtil.dip2px(getContext(), 3));
        rectF.bottom = mBubbleContentHeight - hBottom + CommonPoiSelectUtil.dip2px(getContext(), 3) + mCurScalePercent * (hBottom - CommonPoiSelectUtil.dip2px(getContext(), 3));

        // Radii come in x/y pairs for the top-left, top-right, bottom-right and bottom-left
        // corners. With a top tag, only the top-left pair is capped at 2dp.
        if (mHasTopTag) {
            radiuss[0] = Math.min(radius, CommonPoiSelectUtil.dip2px(getContext(), 2));
            radiuss[1] = Math.min(radius, CommonPoiSelectUtil.dip2px(getContext(), 2));

        }else {
            radiuss[0] = radius;
            radiuss[1] = radius;
        }
        radiuss[2] = radius;
        radiuss[3] = radius;
        radiuss[4] = radius;
        radiuss[5] = radius;
        radiuss[6] = radius;
        radiuss[7] = radius;
        path.addRoundRect(rectF, radiuss, Path.Direction.CW);
        canvas.drawPath(path, mPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Ignores the parent's specs and always reports the content size. The setters below must
        // therefore run before layout to affect the measured size.
        setMeasuredDimension(mBubbleContentWidth, mBubbleContentHeight);
    }


    private ValueAnimator tagAnimator;

    public ValueAnimator getTagAnimator() {
        return tagAnimator;
    }

    /**
     * Only stores the animator and returns it; nothing in this class starts or cancels it.
     */
    public ValueAnimator setTagAnimator(ValueAnimator tagAnimator) {
        this.tagAnimator = tagAnimator;
        return this.tagAnimator;
    }

    /**
     * Has no effect while an in animation is pending or running. Otherwise it cancels any running
     * out animation and collapses the bubble.
     */
    public void startInAnim(boolean delay) {
        if (isInAnimationRunning) {
            return;
        }
        // The flag is set before the out animator is cancelled. Because cancel is followed by
        // onAnimationEnd, the out end callback then sees the in animation running and skips
        // onOutAnimationEnd.
        isInAnimationRunning = true;
        if (outValueAnimator != null && outValueAnimator.isRunning()) {
            outValueAnimator.cancel();
        }

        // Runs from 1 to 0, so this animation collapses the bubble. The overshoot interpolator
        // with tension 2 briefly pushes the value past 0.
        inValueAnimator = ValueAnimator.ofFloat(1f, 0);
        inValueAnimator.setDuration(mAnimationDuration);
        inValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mCurScalePercent = (float) animation.getAnimatedValue();
                if (mOutAnimationListener != null) {
                    mOutAnimationListener.onInAnimationUpdate(mCurScalePercent);
                }
                if (mInAnimationListener != null) {
                    mInAnimationListener.onInAnimationUpdate(mCurScalePercent);
                }
                isInAnimationRunning = true;
                invalidate();
            }
        });
        inValueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                isInAnimationRunning = false;
                if (mInAnimationListener != null) {
                    mInAnimationListener.onInAnimationCancel();
                }
                if (mOutAnimationListener != null) {
                    mOutAnimationListener.onInAnimationCancel();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isInAnimationRunning = false;
                // Also reached after a cancel, so a cancelled in animation still marks the bubble
                // as collapsed for onDraw.
                isInAnimationEnd = true;
                // Skipped when startOutAnim caused the cancel, since that call raised
                // isOutAnimationRunning first.
                if (mInAnimationListener != null && !isOutAnimationRunning) {
                    mInAnimationListener.onInAnimationEnd();
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (mOutAnimationListener != null) {
                    mOutAnimationListener.onInAnimationStart();
                }
                if (mInAnimationListener != null) {
                    mInAnimationListener.onInAnimationStart();
                }
            }
        });
        inValueAnimator.setInterpolator(new OvershootInterpolator(2f));
        inValueAnimator.setStartDelay(delay ? 100 : 0);
        inValueAnimator.start();
    }

    /**
     * Unlike startInAnim, nothing guards against a repeat call, so calling this while it is
     * running cancels the animator and starts again from 0.
     */
    public void startOutAnim(boolean delay) {
        if (outValueAnimator != null && outValueAnimator.isRunning()) {
            outValueAnimator.cancel();
        }
        isOutAnimationRunning = true;
        if (inValueAnimator != null && inValueAnimator.isRunning()) {
            inValueAnimator.cancel();
        }

        // Runs from 0 to 1, so this animation grows the bubble back to full size with a 300ms
        // optional delay.
        outValueAnimator = ValueAnimator.ofFloat(0, 1f);
        outValueAnimator.setDuration(mAnimationDuration);
        outValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mCurScalePercent = (float) animation.getAnimatedValue();
                if (mOutAnimationListener != null) {
                    mOutAnimationListener.onOutAnimationUpdate(mCurScalePercent);
                }
                isOutAnimationRunning = true;
                invalidate();
            }
        });
        outValueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                isOutAnimationRunning = false;
                if (mOutAnimationListener != null) {
                    mOutAnimationListener.onOutAnimationCancel();
                }
                if (mInAnimationListener != null) {
                    mInAnimationListener.onOutAnimationCancel();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isOutAnimationRunning = false;
                // Skipped when startInAnim caused the cancel, because that call set
                // isInAnimationRunning first.
                if (mOutAnimationListener != null && !isInAnimationRunning) {
                    mOutAnimationListener.onOutAnimationEnd();
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                if (mOutAnimationListener != null) {
                    mOutAnimationListener.onOutAnimationStart();
                }
            }
        });
        outValueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        outValueAnimator.setStartDelay(delay ? 300 : 0);
        outValueAnimator.start();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Update listeners are removed before the cancel, so cancelling no longer redraws. The
        // cancel callbacks still reach both bubble listeners, because those are cleared only
        // afterwards.
        if (inValueAnimator != null) {
            inValueAnimator.removeAllUpdateListeners();
            if (inValueAnimator.isRunning()) {
                inValueAnimator.cancel();
            }
            inValueAnimator = null;
        }
        if (outValueAnimator != null) {
            outValueAnimator.removeAllUpdateListeners();
            if (outValueAnimator.isRunning()) {
                outValueAnimator.cancel();
            }
            outValueAnimator = null;
        }
        mInAnimationListener = null;
        mOutAnimationListener = null;
    }

    @Override
    public void clearAnimation() {
        super.clearAnimation();
        if (outValueAnimator != null) {
            outValueAnimator.cancel();
        }
        if (inValueAnimator != null) {
            inValueAnimator.cancel();
        }
    }

    /**
     * Receives the in start, update, cancel and end callbacks, as well as the out cancel callback.
     */
    public void setInAnimationListener(IBubbleAnimationListener inAnimationListener) {
        this.mInAnimationListener = inAnimationListener;
    }

    /**
     * Receives every out callback, and also the in start, update and cancel callbacks, but not the
     * in end callback.
     */
    public void setOutAnimationListener(IBubbleAnimationListener outAnimationListener) {
        this.mOutAnimationListener = outAnimationListener;
    }

    /** The bubble's fill; set before init, or it takes effect at the next draw. */
    public void setBubbleBgColor(int color) {
        mBubbleBgColor = color;
        if (mPaint != null) {
            mPaint.setColor(color);
        }
    }

    /**
     * Does not request a new layout; the value is used at the next measure and draw.
     */
    public void setBubbleContentWidth(int bubbleContentWidth) {
        this.mBubbleContentWidth = bubbleContentWidth;
    }

    public void setBubbleContentHeight(int bubbleContentHeight) {
        this.mBubbleContentHeight = bubbleContentHeight;
    }

    public boolean isInAnimationRunning() {
        return this.isInAnimationRunning;
    }

    public void setAnimationDuration(int duration) {
        // A negative duration is ignored and the previous value is kept.
        if (duration < 0) return;
        this.mAnimationDuration = duration;
    }

    public void setHasTopTag(boolean hasTopTag) {
        mHasTopTag = hasTopTag;
    }
    /**
     * Reused by every onDraw, which overwrites them each time. radiuss therefore starts as eight
     * zeros.
     */
    int radius = 0;
    Path path = new Path();
    RectF rectF = new RectF();
    float[] radiuss = new float[]{radius, radius, radius, radius, radius, radius, radius, radius,};

    /**
     * 动画监听的空实现适配器
     */
    public static class MBubbleAnimListenerAdapter implements IBubbleAnimationListener {
        @Override
        public void onInAnimationStart() {
        }

        @Override
        public void onInAnimationUpdate(float curScalePercent) {
        }

        @Override
        public void onInAnimationCancel() {

        }

        @Override
        public void onInAnimationEnd() {

        }

        @Override
        public void onOutAnimationStart() {

        }

        @Override
        public void onOutAnimationUpdate(float curScalePercent) {

        }

        @Override
        public void onOutAnimationCancel() {

        }

        @Override
        public void onOutAnimationEnd() {

        }
    }

    /**
     * Callbacks for both animations. Start, update and cancel of one animation can reach both
     * listeners, as described on the two setters.
     */
    public interface IBubbleAnimationListener {
        public void onInAnimationStart();

        public void onInAnimationUpdate(float curScalePercent);

        public void onInAnimationCancel();

        public void onInAnimationEnd();


        public void onOutAnimationStart();

        public void onOutAnimationUpdate(float curScalePercent);

        public void onOutAnimationCancel();

        public void onOutAnimationEnd();
    }
}
