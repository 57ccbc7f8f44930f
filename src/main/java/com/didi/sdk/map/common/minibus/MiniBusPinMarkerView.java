/*
 * Draws a map pin as layers: a small shadow oval at the bottom, a thin vertical stick, a filled
 * big circle with a thin outline, and on top either a small inner circle or one character. The
 * field type picks which draw routine onDraw runs. The public setters and start methods switch
 * type and start one of three Animation subclasses, whose applyTransformation feeds the
 * interpolated time into setLoading, setLoaded or setStickChanged; those store the progress, may
 * resize the view through its layout params, and invalidate. onMeasure returns a cached fixed size
 * for most types, but hands measuring back to View for the loaded and stick-change types so the
 * heights set during those animations take effect.
 */
package com.didi.sdk.map.common.minibus;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

import com.didi.sdk.map.common.base.util.CommonPoiSelectUtil;

import java.lang.ref.WeakReference;

public class MiniBusPinMarkerView extends View {
    /**
     * Values for the type field; STICK_CHANGE_LONG and STICK_CHANGE_SHORT are not type values but
     * direction arguments to startStickChange and StickAnimation, so equal numbers across the two
     * groups do not collide.
     */
    public final static int TYPE_LOADING = 0x02;
    public final static int TYPE_LOADED = 0x03;
    public final static int STICK_CHANGE_LONG = 1;
    public final static int STICK_CHANGE_SHORT = 0x02;
    public final static int TYPE_STICK_CHANGE = 0x05;
    public static final int TYPE_NORMAL = 0x01;
    public static final int TYPE_TEXT = 0x04;

    public interface AnimationStartListener {
        void onStart();
    }

    /**
     * Read on every onDraw and onMeasure; TYPE_STICK_CHANGE has no draw branch of its own and is
     * drawn by drawNormal.
     */
    int type = TYPE_NORMAL;
    private int mSmallCircleColor = Color.parseColor("#33D8FF");
    private int mBigCircleColor = Color.parseColor("#FFFFFF");
    private int mBigCircleStrokeColor = Color.parseColor("#FFFFFF");
    private int mRectColor = Color.parseColor("#FFFFFF");
    private int mTextColor = Color.parseColor("#ffffff");
    private int mShadowColor = Color.parseColor("#FFFFFF");

    /**
     * Starts in mSmallCircleColor and draws the inner circle; in drawLoading it also paints the
     * big circle, and its alpha is changed there, so every draw routine resets alpha before use.
     */
    private Paint mWhiteCirclePaint = null;//包括淡蓝色小圆、蓝色圆
    /**
     * Starts in mBigCircleColor and fills the big circle; setBigCircleColor recolors it, and
     * drawLoading fades it through its alpha.
     */
    private Paint mGreenCirclePaint = null;//包括绿色圆
    private Paint mBigCircleStorkePaint = null;
    private Paint mRectPaint = null;
    private Paint mTextPaint = null;
    private Paint mShadowPaint = null;

    /**
     * Pixel sizes converted from dp in the constructor; mRectHeight is later overwritten by
     * setStickWidthAndHeight and by every stick-change frame.
     */
    private int mSmallCricleRadius = 0;
    private int mBigCircleRadius = 0;
    private int mBigCircleStorkeWidth = 0;
    private int mRectWidth = 0;
    private int mRectHeight = 0;
    private int mOffestY = 0;
    private int mTextSize = 0;
    private int mShadowWidth = 0;
    private int mShadowHeight = 0;

    private String mText = null;

    private StartLoadingAnimation mStartLoadingAnimation = null;
    private StopLoadingAnimation mStopLoadingAnimation = null;
    private StickAnimation mStickAnimation = null;

    public interface AnimationFinishListener {
        void onFinish();
    }

    private AnimationFinishListener mListener;
    private AnimationStartListener animationStartListener;
    /**
     * Animation progress for drawLoading and drawLoaded; both draw routines clamp it to 0..1
     * before use.
     */
    private float mLoading = 0;
    private float mLoaded = 0;
    /**
     * Size cached by the first fixed-size onMeasure; it stays 0 until then, and setLoaded and
     * setStickChanged use it as the base width and height.
     */
    private int mHeight = 0;
    private int mWidth = 0;
    /**
     * Step length of the stick-change animation. A field initializer runs after the super
     * constructor, so getContext() already returns the context here.
     */
    private final int value = CommonPoiSelectUtil.dip2px(getContext(), 6);

    public MiniBusPinMarkerView(Context context) {
        this(context, null);
    }

    public MiniBusPinMarkerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSmallCricleRadius = CommonPoiSelectUtil.dip2px(getContext(), 5);
        mBigCircleRadius = CommonPoiSelectUtil.dip2px(getContext(), 11);
        mBigCircleStorkeWidth = CommonPoiSelectUtil.dip2px(getContext(), 0.5f);
        mRectWidth = CommonPoiSelectUtil.dip2px(getContext(), 3);
        mRectHeight = CommonPoiSelectUtil.dip2px(getContext(), 10);
        mTextSize = CommonPoiSelectUtil.dip2px(getContext(), 10);
        mOffestY = CommonPoiSelectUtil.dip2px(getContext(), -15);
        // The shadow oval is as wide as the stick, and setStickWidthAndHeight keeps the two equal.
        mShadowWidth = mRectWidth;
        mShadowHeight = CommonPoiSelectUtil.dip2px(getContext(), 2);

        mWhiteCirclePaint = new Paint();
        mWhiteCirclePaint.setAntiAlias(true);
        mWhiteCirclePaint.setColor(mSmallCircleColor);

        mGreenCirclePaint = new Paint();
        mGreenCirclePaint.setAntiAlias(true);
        mGreenCirclePaint.setColor(mBigCircleColor);

        //画外边框
        mBigCircleStorkePaint = new Paint();
        // Stroke-only paint, so drawing the big circle with it adds just the outline ring over the
        // fill.
        mBigCircleStorkePaint.setAntiAlias(true);
        mBigCircleStorkePaint.setColor(mBigCircleStrokeColor);
        mBigCircleStorkePaint.setStrokeWidth(mBigCircleStorkeWidth);
        mBigCircleStorkePaint.setStyle(Paint.Style.STROKE);

        mRectPaint = new Paint();
        mRectPaint.setAntiAlias(true);
        mRectPaint.setColor(mRectColor);

        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(mTextColor);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(mTextSize);

        mShadowPaint = new Paint();
        mShadowPaint.setAntiAlias(true);
        mShadowPaint.setColor(mShadowColor);
    }

    /**
     * Draws one frame of the jump. Below 0.5 the pin is drawn at rest while setLoaded grows the
     * view, which lengthens the stick because it ends at the bottom edge. From 0.5 to 1 the shadow
     * and stick bottom are lifted by offsetY as the view shrinks back.
     */
    private void drawLoaded(Canvas canvas) {
        if (mLoaded < 0) {
            mLoaded = 0;
        }

        if (mLoaded > 1) {
            mLoaded = 1;
        }

        if (mLoaded >= 0 && mLoaded < 0.5) {
            canvas.drawOval(new RectF(getWidth() / 2.0f - mShadowWidth / 2.0f, getHeight() - mShadowHeight, getWidth() / 2.0f + mShadowWidth / 2.0f, getHeight()), mShadowPaint);
            canvas.drawRect((getWidth() / 2.0f) - mRectWidth / 2.0f, mBigCircleRadius, getWidth() / 2.0f + mRectWidth / 2.0f, getHeight() - mShadowHeight / 2.0f, mRectPaint);

            mGreenCirclePaint.setAlpha(255);
            canvas.drawCircle(getWidth() / 2.0f, mBigCircleRadius + mBigCircleStorkeWidth, mBigCircleRadius, mGreenCirclePaint);
            //画空心圆边框
            canvas.drawCircle(getWidth() / 2.0f, mBigCircleRadius + mBigCircleStorkeWidth, mBigCircleRadius, mBigCircleStorkePaint);

            mWhiteCirclePaint.setAlpha(255);
            canvas.drawCircle(getWidth() / 2.0f, mBigCircleRadius + mBigCircleStorkeWidth, mSmallCricleRadius, mWhiteCirclePaint);
        } else if (mLoaded >= 0.5 && mLoaded <= 1) {
            float offsetY = 0;
            // offsetY grows linearly to one stick height at 0.75, then falls back to zero at 1;
            // for example 0.625 gives 0.5 * mRectHeight, and 0.875 gives (1 - 0.875) / 0.25 = 0.5
            // * mRectHeight.
            if (mLoaded > 0.5 && mLoaded <= 0.75) {
                float fraction = ((mLoaded - 0.5f) / 0.25f);
                offsetY = fraction * mRectHeight;
            } else {
                float fraction = ((1 - mLoaded) / 0.25f);
                offsetY = fraction * mRectHeight;
            }
            canvas.drawOval(new RectF(getWidth() / 2.0f - mShadowWidth / 2.0f, getHeight() - mShadowHeight - offsetY, getWidth() / 2.0f + mShadowWidth / 2.0f, getHeight() - offsetY), mShadowPaint);
            canvas.drawRect((getWidth() / 2.0f) - mRectWidth / 2.0f, mBigCircleRadius, getWidth() / 2.0f + mRectWidth / 2.0f, getHeight() - mShadowHeight / 2.0f - offsetY, mRectPaint);

            mGreenCirclePaint.setAlpha(255);
            canvas.drawCircle(getWidth() / 2.0f, mBigCircleRadius + mBigCircleStorkeWidth, mBigCircleRadius, mGreenCirclePaint);
            //画空心圆边框
            canvas.drawCircle(getWidth() / 2.0f, mBigCircleRadius + mBigCircleStorkeWidth, mBigCircleRadius, mBigCircleStorkePaint);

            mWhiteCirclePaint.setAlpha(255);
            canvas.drawCircle(getWidth() / 2.0f, mBigCircleRadius + mBigCircleStorkeWidth, mSmallCricleRadius, mWhiteCirclePaint);
        }
    }

    /**
     * Draws one pulse of the loading loop. The shadow and stick stay fixed while the two circle
     * paints take turns: one grows from the small radius to the big one, and a small circle in the
     * other paint fades in on top.
     */
    private void drawLoading(Canvas canvas) {
        if (mLoading < 0) {
            mLoading = 0;
        }

        if (mLoading > 1) {
            mLoading = 1;
        }

        canvas.drawOval(new RectF(getWidth() / 2.0f - mShadowWidth / 2.0f, getHeight() - mShadowHeight, getWidth() / 2.0f + mShadowWidth / 2.0f, getHeight()), mShadowPaint);
        canvas.drawRect((getWidth() / 2.0f) - mRectWidth / 2.0f, mBigCircleRadius, getWidth() / 2.0f + mRectWidth / 2.0f, getHeight() - mShadowHeight / 2.0f, mRectPaint);
        // First half: an inner circle in the white paint grows over the opaque big circle. At 0.25
        // its radius is small + 0.5 * (big - small), and the small circle in the green paint has
        // alpha 0.25 * 255 * 2 = 127.
        if (mLoading >= 0 && mLoading < 0.5) {
            mGreenCirclePaint.setAlpha(255);
            canvas.drawCircle(getWidth() / 2.0f, mBigCircleRadius + mBigCircleStorkeWidth, mBigCircleRadius, mGreenCirclePaint);

            mWhiteCirclePaint.setAlpha(255);
            canvas.drawCircle(getWidth() / 2.0f, mBigCircleRadius + mBigCircleStorkeWidth, mSmallCricleRadius + (mLoading / 0.5f) * (mBigCircleRadius - mSmallCricleRadius), mWhiteCirclePaint);

            mGreenCirclePaint.setAlpha((int) (mLoading * 255.0f * 2.0f));
            canvas.drawCircle(getWidth() / 2.0f, mBigCircleRadius + mBigCircleStorkeWidth, mSmallCricleRadius, mGreenCirclePaint);
        } else if (mLoading >= 0.5 && mLoading <= 1) {
            mWhiteCirclePaint.setAlpha(255);
            canvas.drawCircle(getWidth() / 2.0f, mBigCircleRadius + mBigCircleStorkeWidth, mBigCircleRadius, mWhiteCirclePaint);

            mGreenCirclePaint.setAlpha(255);
            canvas.drawCircle(getWidth() / 2.0f, mBigCircleRadius + mBigCircleStorkeWidth, mSmallCricleRadius + ((mLoading - 0.5f) / 0.5f) * (mBigCircleRadius - mSmallCricleRadius), mGreenCirclePaint);

            mWhiteCirclePaint.setAlpha((int) ((mLoading - 0.5) * 255.0 * 2.0));
            canvas.drawCircle(getWidth() / 2.0f, mBigCircleRadius + mBigCircleStorkeWidth, mSmallCricleRadius, mWhiteCirclePaint);
        }

        //画空心圆边框
        canvas.drawCircle(getWidth() / 2.0f, mBigCircleRadius + mBigCircleStorkeWidth, mBigCircleRadius, mBigCircleStorkePaint);
    }

    /**
     * Layer order matters: later draws cover earlier ones, so the stick top (which starts at y =
     * mBigCircleRadius) is hidden under the filled circle. The stick ends half a shadow height
     * above the bottom, so it meets the middle of the oval.
     */
    private void drawNormal(Canvas canvas) {
        //先画阴影
        canvas.drawOval(new RectF(getWidth() / 2.0f - mShadowWidth / 2.0f, getHeight() - mShadowHeight, getWidth() / 2.0f + mShadowWidth / 2.0f, getHeight()), mShadowPaint);

        canvas.drawRect((getWidth() / 2.0f) - mRectWidth / 2.0f, mBigCircleRadius, getWidth() / 2.0f + mRectWidth / 2.0f, getHeight() - mShadowHeight / 2.0f, mRectPaint);

        mGreenCirclePaint.setAlpha(255);
        canvas.drawCircle(getWidth() / 2.0f, mBigCircleRadius + mBigCircleStorkeWidth, mBigCircleRadius, mGreenCirclePaint);
        //画空心圆边框
        canvas.drawCircle(getWidth() / 2.0f, mBigCircleRadius + mBigCircleStorkeWidth, mBigCircleRadius, mBigCircleStorkePaint);

        mWhiteCirclePaint.setAlpha(255);
        canvas.drawCircle(getWidth() / 2.0f, mBigCircleRadius + mBigCircleStorkeWidth, mSmallCricleRadius, mWhiteCirclePaint);
    }

    /**
     * Draws the same pin as drawNormal but puts a centered character in place of the inner circle.
     * The text is reached only through setText, which sets mText before switching type.
     */
    private void drawText(Canvas canvas, String text) {

        //先画阴影
        canvas.drawOval(new RectF(getWidth() / 2.0f - mShadowWidth / 2.0f, getHeight() - mShadowHeight, getWidth() / 2.0f + mShadowWidth / 2.0f, getHeight()), mShadowPaint);

        canvas.drawRect((getWidth() / 2.0f) - mRectWidth / 2.0f, mBigCircleRadius, getWidth() / 2.0f + mRectWidth / 2.0f, getHeight() - mShadowHeight / 2.0f, mRectPaint);

        // The alpha is reset here, so this circle is drawn fully opaque whatever the previous draw
        // left on mGreenCirclePaint.
        mGreenCirclePaint.setAlpha(255);
        canvas.drawCircle(getWidth() / 2.0f, mBigCircleRadius + mBigCircleStorkeWidth, mBigCircleRadius, mGreenCirclePaint);
        //画空心圆边框
        canvas.drawCircle(getWidth() / 2.0f, mBigCircleRadius + mBigCircleStorkeWidth, mBigCircleRadius, mBigCircleStorkePaint);

        // Moves the baseline so the glyph box is centered vertically on y = mBigCircleRadius: half
        // of (bottom - top) less the descent bottom. With top -10 and bottom 3, offY is 6.5 - 3 =
        // 3.5.
        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        float fontTotalHeight = fontMetrics.bottom - fontMetrics.top;
        float offY = fontTotalHeight / 2 - fontMetrics.bottom;
        float newY = mBigCircleRadius + offY;
        canvas.drawText(text, getWidth() / 2.0f, newY, mTextPaint);
    }

    /**
     * Called on each frame of StartLoadingAnimation; invalidate triggers the onDraw that reads
     * mLoading.
     */
    private void setLoading(float loading) {
        this.mLoading = loading;
        invalidate();
    }

    public int getBigCircleRadius() {
        return mBigCircleRadius;
    }

    public int getBigCircleStorkeWidth() {
        return mBigCircleStorkeWidth;
    }

    /**
     * Cancels and drops the loading and jump animations when the view leaves the window.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mStartLoadingAnimation != null) {
            mStartLoadingAnimation.cancel();
            mStartLoadingAnimation = null;
        }

        if (mStopLoadingAnimation != null) {
            mStopLoadingAnimation.cancel();
            mStopLoadingAnimation = null;
        }
    }

    /**
     * Unmatched types, including TYPE_STICK_CHANGE, fall back to drawNormal; the stick animation
     * shows only through the view height changing under it.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (type == TYPE_NORMAL) {
            drawNormal(canvas);
        } else if (type == TYPE_LOADING) {
            drawLoading(canvas);
        } else if (type == TYPE_LOADED) {
            drawLoaded(canvas);
        } else if (type == TYPE_TEXT) {
            drawText(canvas, mText);
        } else {
            drawNormal(canvas);
        }
    }

    /**
     * For loaded and stick-change types the layout params set by setLoaded and setStickChanged
     * decide the size. Otherwise the size is computed only while zero, so later size setters leave
     * it as is. For example, with stick 20, radius 22, shadow 4 and stroke 1 px, the height is 20
     * + 44 + 2 + 1 = 67 and the width is 45.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (type == TYPE_LOADED || type == TYPE_STICK_CHANGE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            if (mHeight == 0) {
                mHeight = mRectHeight + mBigCircleRadius * 2 + mShadowHeight / 2 + mBigCircleStorkeWidth;
            }

            if (mWidth == 0) {
                mWidth = mBigCircleRadius * 2 + mBigCircleStorkeWidth;
            }
            setMeasuredDimension(mWidth, mHeight);
        }
    }

    public void setAnimationStartListener(AnimationStartListener animationStartListener) {
        this.animationStartListener = animationStartListener;
    }

    /**
     * Recolors the fill, then setNormal stops any running animation and returns to the resting
     * pin.
     */
    public void setBigCircleColor(int color) {
        mBigCircleColor = color;
        if (mGreenCirclePaint != null) {
            mGreenCirclePaint.setColor(color);
        }
        setNormal();
    }

    /**
     * Needs non-null layout params, so the view must already be in a parent. The height peaks at
     * mHeight + mRectHeight at 0.5 and is symmetric: 0.25 and 0.75 both give mHeight + 0.5 *
     * mRectHeight. Values outside 0..1 leave the params unchanged.
     */
    public void setLoaded(float loaded) {
        this.mLoaded = loaded;
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (loaded >= 0 && loaded < 0.5) {
            lp.width = mWidth;
            lp.height = (int) (mHeight + (loaded / 0.5f) * mRectHeight);
        } else if (loaded >= 0.5 && loaded <= 1) {
            lp.width = mWidth;
            lp.height = (int) (mHeight + ((1 - loaded) / 0.5f) * mRectHeight);
        }
        setLayoutParams(lp);
        invalidate();
    }

    /**
     * clearAnimation ends any running loading, jump or stick animation before the type goes back
     * to normal.
     */
    public void setNormal() {
        clearAnimation();
        type = TYPE_NORMAL;
        invalidate();
    }

    /**
     * value1 moves linearly from 0 to value. LONG grows the stick from value to 2 * value, and
     * SHORT shrinks it from 2 * value to value. With value 12 and loading 0.5 both give a stick of
     * 18, and the height is 2R + stroke + the stick length. The new mRectHeight also changes how
     * far a later setLoaded grows.
     */
    public void setStickChanged(float loading, int type) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        int value1 = (int) (value * loading);
        if (type == STICK_CHANGE_LONG) {
            lp.width = mWidth;
            lp.height = 2 * mBigCircleRadius + value + mBigCircleStorkeWidth + value1;
            mRectHeight = value + value1;
        } else if (type == STICK_CHANGE_SHORT) {
            lp.width = mWidth;
            lp.height = 2 * mBigCircleRadius + 2 * value - value1 + mBigCircleStorkeWidth;
            mRectHeight = 2 * value - value1;
        }

        setLayoutParams(lp);
        invalidate();
    }

    /**
     * Recolors the stick and returns to the resting pin, cancelling any animation.
     */
    public void setStickColor(int color) {
        mRectColor = color;
        if (mRectPaint != null) {
            mRectPaint.setColor(color);
        }
        setNormal();
    }

    /**
     * The shadow width follows the stick width. The cached measured size is not recomputed once
     * set.
     */
    public void setStickWidthAndHeight(int width, int height) {
        mRectWidth = width;
        mShadowWidth = mRectWidth;
        mRectHeight = height;
        setNormal();
    }

    /**
     * Only the first character of the text is kept; null or empty text returns to the normal pin.
     */
    public void setText(String text) {
        if (!TextUtils.isEmpty(text)) {
            type = TYPE_TEXT;
            mText = text.substring(0, 1);
            invalidate();
        } else {
            setNormal();
        }
    }

    /**
     * The jump is the stop-loading animation. Its start notifies animationStartListener and its
     * end notifies the given finish listener. The type stays TYPE_LOADED after it ends until
     * setNormal or another start call.
     */
    public void startJump(AnimationFinishListener listener) {
        clearAnimation();
        mListener = listener;
        type = TYPE_LOADED;

        mStopLoadingAnimation = new StopLoadingAnimation(this);

        mStopLoadingAnimation.setAnimationListener(new DepartureMarkerAnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                super.onAnimationStart(animation);
                if (animationStartListener != null) {
                    animationStartListener.onStart();
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                if (mListener != null) {
                    mListener.onFinish();
                }
            }
        });
        MiniBusPinMarkerView.this.startAnimation(mStopLoadingAnimation);
    }

    /**
     * The animation repeats without end, so it runs until clearAnimation (from any setter or start
     * method) or detachment stops it.
     */
    public void startLoading() {
        clearAnimation();
        type = TYPE_LOADING;
        mStartLoadingAnimation = new StartLoadingAnimation(this);
        mStartLoadingAnimation.setAnimationListener(new DepartureMarkerAnimationListener());
        startAnimation(mStartLoadingAnimation);
    }

    /**
     * The parameter hides the field: it is the direction (long or short) passed to StickAnimation,
     * while this.type switches measuring to the layout-param driven path.
     */
    public void startStickChange(int type) {
        clearAnimation();
        this.type = TYPE_STICK_CHANGE;

        mStickAnimation = new StickAnimation(this, type);

        mStickAnimation.setAnimationListener(new DepartureMarkerAnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }
        });
        MiniBusPinMarkerView.this.startAnimation(mStickAnimation);
    }

    /**
     * One 400 ms run of progress 0..1 for the jump; the accelerating interpolator makes it start
     * slowly and end fast. The weak reference keeps the animation from holding the view, and
     * frames after collection do nothing.
     */
    public static class StopLoadingAnimation extends Animation {
        private WeakReference<MiniBusPinMarkerView> mDepartureMarkerView;
        private static int sDuration = 400;

        private StopLoadingAnimation(MiniBusPinMarkerView markerView) {
            mDepartureMarkerView = new WeakReference<>(markerView);
        }

        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            MiniBusPinMarkerView markerView = mDepartureMarkerView.get();
            if (markerView != null) {
                markerView.setLoaded(interpolatedTime);
            }
        }

        /**
         * Duration and interpolator are applied here, and Animation calls initialize before the
         * first frame once the view starts it.
         */
        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            this.setDuration(sDuration);
            this.setRepeatCount(0);
            this.setInterpolator(new AccelerateInterpolator());
        }
    }

    /**
     * No-op listener, so callers override only the callbacks they need.
     */
    public static class DepartureMarkerAnimationListener implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    /**
     * Drives drawLoading with linear progress, one pulse per 1000 ms, through the same weak
     * reference pattern.
     */
    public static class StartLoadingAnimation extends Animation {
        private WeakReference<MiniBusPinMarkerView> mDepartureMarkerView = null;
        private static int sDuration = 1000;

        private StartLoadingAnimation(MiniBusPinMarkerView markerView) {
            mDepartureMarkerView = new WeakReference<>(markerView);
        }

        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            MiniBusPinMarkerView markerView = mDepartureMarkerView.get();
            if (markerView != null) {
                markerView.setLoading(interpolatedTime);
            }
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            this.setDuration(sDuration);
            // INFINITE repeats forever; RESTART starts each cycle again from 0.
            this.setRepeatCount(Animation.INFINITE);
            this.setRepeatMode(Animation.RESTART);
            this.setInterpolator(new LinearInterpolator());
        }
    }


    /**
     * Drives setStickChanged with linear progress. Its duration is set in the constructor: 300 ms
     * for STICK_CHANGE_LONG and 400 ms for any other direction.
     */
    public static class StickAnimation extends Animation {
        private WeakReference<MiniBusPinMarkerView> mDepartureMarkerView;
        private int type;

        private StickAnimation(MiniBusPinMarkerView markerView, int type1) {
            mDepartureMarkerView = new WeakReference<>(markerView);
            type = type1;
            if (type == STICK_CHANGE_LONG) {
                this.setDuration(300);
            } else {
                this.setDuration(400);
            }
        }

        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            MiniBusPinMarkerView markerView = mDepartureMarkerView.get();
            if (markerView != null) {
                markerView.setStickChanged(interpolatedTime, type);
            }
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            this.setRepeatCount(0);
            this.setInterpolator(new LinearInterpolator());

        }
    }
}
