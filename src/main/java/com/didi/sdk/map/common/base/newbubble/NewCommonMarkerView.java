/*
 * Draws a map pin as a custom View: a thin rounded stick whose top sits under a gradient-filled
 * big circle with a small white dot at its centre, optionally with one character or a small flared
 * base. The `type` field picks the draw routine in onDraw and decides whether onMeasure uses a
 * fixed size or defers to the layout params. Public methods clear the running animation, set
 * `type` and start one of three Animation subclasses. Each subclass feeds its interpolated time
 * back through setLoading, setLoaded or setStickChanged; these update shared fields (mLoading,
 * mLoaded, mBigCircleRadius, mBigCircleAlpha, mRectHeight), may resize the layout params, then
 * invalidate. setLoaded and setStickChanged read mWidth and mHeight, which are cached by an
 * earlier measure pass, and they need non-null layout params.
 */
package com.didi.sdk.map.common.base.newbubble;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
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

/**
 * 新起点的大头针
 */
public class NewCommonMarkerView extends View {
    
    /**
     * Current mode, one of the TYPE_* values; onDraw and onMeasure both branch on it.
     */
    int      type            = TYPE_NORMAL;
    /**
     * TYPE_STICK_CHANGE has no branch of its own in onDraw, so it draws like TYPE_NORMAL, but
     * onMeasure sizes it from the layout params as it does TYPE_LOADED.
     */
    public static final int TYPE_NORMAL                 = 1;
    public static final int TYPE_LOADING                = 2;
    public static final int TYPE_LOADED                 = 3;
    public static final int TYPE_TEXT                   = 4;
    public static final int TYPE_STICK_CHANGE           = 5;
    
    /**
     * Passed to startStickChange and on to setStickChanged to choose the grow pattern; any other
     * value leaves the size and circle untouched.
     */
    public static final int STICK_CHANGE_LONG             = 1;
    public static final int STICK_CHANGE_SHORT            = 2;
    
    /**
     * 连接各个线段的圆角矩形
     */
    private RectF mConnectRectF = new RectF();
    /**
     * 显示坐标云
     */
    private boolean isShowBubble;
    /**
     * 连接线段的画笔
     */
    private Paint mConnectPaint;
    /**
     * 连接各个线段的Path，记住，一定要是连续的，也就是1个Path
     */
    private Path mConnectPath;
    
    private int                            mSmallCircleColor      = Color.parseColor("#ffffff");
    /**
     * Two gradient stops for the big circle; the gradients built from it use a two-entry position
     * array, so exactly two colours are expected.
     */
    private int[]                          mBigCircleColors       = {Color.parseColor("#42C95E"),Color.parseColor("#17B078")};
    /**
     * Shared by the stick and by the connector shape drawn in drawConnect.
     */
    private int                            mRectColor             = Color.parseColor("#FF198C56");
    private int                            mTextColor             = Color.parseColor("#ffffff");
    
    private Paint                          mWhiteCirclePaint      = null;
    private Paint                          mGreenCirclePaint      = null;
    private LinearGradient                 linearGradient         = null;
    private Paint                          mRectPaint             = null;
    private Paint                          mTextPaint             = null;
    
    /**
     * Pixel sizes, converted from dp in the constructor; mBigCircleRadius is the animated radius,
     * while mFinalBigCircleRadius fixes all positions.
     */
    private int                            mSmallCricleRadius     = 0;
    private int                            mBigCircleRadius       = 0;
    private int                            mBigCircleStorkeWidth  = 0;
    private int                            mRectWidth             = 0;
    private int                            mRectHeight            = 0;
    private int                            mTextSize              = 0;
    
    private String                         mText                  = null;
    /**
     * Read only by drawNormal; the short stick change fades it in from 0, and resetBigCircle
     * restores 0xFF.
     */
    private int                            mBigCircleAlpha        = 0xFF;
    
    /**
     * Animation progress values kept in 0..1; the draw methods clamp them before use.
     */
    private float                          mLoading               = 0;
    private float                          mLoaded                = 0;
    /**
     * Size cached on the first fixed-size measure; zero means not yet computed, and later changes
     * to the stick size do not refresh it.
     */
    private int                            mHeight                = 0;
    private int                            mWidth                 = 0;
    
    /**
     * Kept so cancelAnim and onDetachedFromWindow can cancel them.
     */
    private StartLoadingAnimation          mStartLoadingAnimation = null;
    private StopLoadingAnimation           mStopLoadingAnimation  = null;
    private StickAnimation                 mStickAnimation        = null;
    
    private AnimationFinishListener        mListener;

    private AnimationStartListener         animationStartListener;

    /**
     * Unchanging reference radius; circle centres and the stick top are placed from it, so
     * animating mBigCircleRadius scales the circle without moving it.
     */
    private final int mFinalBigCircleRadius;
    
    /**
     * Called when the startJump animation ends.
     */
    public interface AnimationFinishListener {
        void onFinish();
    }

    //动画开始时回调
    public interface AnimationStartListener {
        void onStart();
    }

    public NewCommonMarkerView(Context context) {
        this(context, null);
    }
    
    /**
     * The green paint gets no shader here; onDraw creates the gradient lazily because it needs the
     * view width.
     */
    public NewCommonMarkerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        mSmallCricleRadius = CommonPoiSelectUtil.dip2px(getContext(), 4.5f);
        mBigCircleRadius = CommonPoiSelectUtil.dip2px(getContext(), 13.5f);
        mFinalBigCircleRadius = CommonPoiSelectUtil.dip2px(getContext(), 13.5f);
        mBigCircleStorkeWidth = CommonPoiSelectUtil.dip2px(getContext(), 0.5f);
        mRectWidth = CommonPoiSelectUtil.dip2px(getContext(), 3f);
        mRectHeight = CommonPoiSelectUtil.dip2px(getContext(), 16f);

        mTextSize = CommonPoiSelectUtil.dip2px(getContext(), 10f);
        mOffestY = CommonPoiSelectUtil.dip2px(getContext(), -15f);
        mWhiteCirclePaint = new Paint();
        mWhiteCirclePaint.setAntiAlias(true);
        mWhiteCirclePaint.setColor(mSmallCircleColor);
        mGreenCirclePaint = new Paint();
        mGreenCirclePaint.setAntiAlias(true);
        mRectPaint = new Paint();
        mRectPaint.setAntiAlias(true);
        mRectPaint.setColor(mRectColor);
        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(mTextColor);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(mTextSize);

        //线段的画笔，抗锯齿，颜色与线段一致
        mConnectPaint = new Paint();
        mConnectPaint.setAntiAlias(true);
        mConnectPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mConnectPaint.setColor(mRectColor);

        //这是各个线段的Path
        mConnectPath = new Path();
    }
    
    /**
     * Clamps progress to 0..1. In the first half it draws the full stick while setLoaded stretches
     * the view. In the second half it raises the stick's bottom edge by `height`, for example
     * mLoaded 0.625 gives (0.125/0.25) = 0.5 of mRectHeight.
     */
    private void drawLoaded(Canvas canvas) {
        if (mLoaded < 0) {
            mLoaded = 0;
        }
        if (mLoaded > 1) {
            mLoaded = 1;
        }
        // The stick runs from the circle centre line to the view bottom, so the circle covers its
        // top end.
        if (mLoaded >= 0 && mLoaded < 0.5) {
            canvas.drawRoundRect(getWidth() / 2f - mRectWidth / 2f, mFinalBigCircleRadius, getWidth() / 2f + mRectWidth / 2f, getHeight(), 0.5f * mRectWidth,
                0.5f * mRectWidth, mRectPaint);
            
            mGreenCirclePaint.setAlpha(255);
            canvas.drawCircle(getWidth() / 2f, mFinalBigCircleRadius + mBigCircleStorkeWidth, mFinalBigCircleRadius, mGreenCirclePaint);
            
            mWhiteCirclePaint.setAlpha(0xFF);
            canvas.drawCircle(getWidth() / 2f, mFinalBigCircleRadius + mBigCircleStorkeWidth, mSmallCricleRadius, mWhiteCirclePaint);
        } else if (mLoaded >= 0.5 && mLoaded <= 1.0) {
            //结束跳动
            float height = 0;
            if (mLoaded > 0.5 && mLoaded <= 0.75) {
                //先收缩
                height = mRectHeight * (((float) (mLoaded - 0.5)) / 0.25f);
                
            } else {
                //伸展
                height = mRectHeight * ((1 - (mLoaded)) / 0.25f);
            }
            // Same stick as above, but its bottom is lifted by the computed height.
            canvas.drawRoundRect(getWidth() / 2f - mRectWidth / 2f, mFinalBigCircleRadius, getWidth() / 2f + mRectWidth / 2f, getHeight() - height, 0.5f
                                                                                                                                                    * mRectWidth, 0.5f * mRectWidth, mRectPaint);
            
            mGreenCirclePaint.setAlpha(255);
            canvas.drawCircle(getWidth() / 2f, mFinalBigCircleRadius + mBigCircleStorkeWidth, mFinalBigCircleRadius, mGreenCirclePaint);
            
            mWhiteCirclePaint.setAlpha(0xFF);
            canvas.drawCircle(getWidth() / 2f, mFinalBigCircleRadius + mBigCircleStorkeWidth, mSmallCricleRadius, mWhiteCirclePaint);
        }
        
    }

    /**
     * A loop that swaps colours. In the first half a white disc grows from the dot radius to the
     * full radius over the green circle while a green dot fades in. In the second half the colours
     * swap. At 1.0 the picture is a green circle with a white dot again, matching 0, so the
     * infinite RESTART repeat shows no jump.
     */
    private void drawLoading(Canvas canvas) {
        if (mLoading < 0) {
            mLoading = 0;
        }
        if (mLoading > 1) {
            mLoading = 1;
        }
        canvas.drawRoundRect(getWidth() / 2f - mRectWidth / 2f, mFinalBigCircleRadius, getWidth() / 2f + mRectWidth / 2f, getHeight(), 0.5f * mRectWidth,
            0.5f * mRectWidth, mRectPaint);
        if (mLoading >= 0 && mLoading < 0.5) {
            //白色圆点放大，中心绿色圆点渐显
            mGreenCirclePaint.setAlpha(255);
            canvas.drawCircle(getWidth() / 2f, mBigCircleStorkeWidth + mFinalBigCircleRadius, mFinalBigCircleRadius, mGreenCirclePaint);

            mWhiteCirclePaint.setAlpha(0xFF);
            // E.g. mLoading 0.25 gives a radius halfway between the small and the big radius.
            canvas.drawCircle(getWidth() / 2f, mFinalBigCircleRadius + mBigCircleStorkeWidth,
                mSmallCricleRadius + mLoading / 0.5f * (mFinalBigCircleRadius - mSmallCricleRadius), mWhiteCirclePaint);

            // Alpha goes from 0 to 255 over the first half: 0.25 gives 127.
            mGreenCirclePaint.setAlpha((int) (mLoading * 255f * 2f));
            canvas.drawCircle(getWidth() / 2f, mFinalBigCircleRadius + mBigCircleStorkeWidth, mSmallCricleRadius, mGreenCirclePaint);
        } else if (mLoading >= 0.5 && mLoading <= 1.0) {
            //绿色圆点放大，中心白色圆点渐显
            mWhiteCirclePaint.setAlpha(0xFF);
            canvas.drawCircle(getWidth() / 2f, mBigCircleStorkeWidth + mFinalBigCircleRadius, mFinalBigCircleRadius, mWhiteCirclePaint);

            mGreenCirclePaint.setAlpha(255);
            canvas.drawCircle(getWidth() / 2f, mFinalBigCircleRadius + mBigCircleStorkeWidth,
                mSmallCricleRadius + (mLoading - 0.5f) / 0.5f * (mFinalBigCircleRadius - mSmallCricleRadius), mGreenCirclePaint);

            // Same fade for the second half, 0.75 gives (0.25 × 510) = 127.
            mWhiteCirclePaint.setAlpha((int) ((mLoading - 0.5) * 255.0 * 2.0));
            canvas.drawCircle(getWidth() / 2f, mFinalBigCircleRadius + mBigCircleStorkeWidth, mSmallCricleRadius, mWhiteCirclePaint);
        }
    }
    
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Built only once, from the first width drawn: a diagonal gradient across the circle's
        // bounding box. setBigCircleColors sets its own shader without filling this field, so if
        // it runs before the first draw, this line replaces its gradient.
        if (null == linearGradient) {
            linearGradient = new LinearGradient(0.5f * getWidth() - mFinalBigCircleRadius, 0, 0.5f * getWidth()
                    + mFinalBigCircleRadius, 2 * mFinalBigCircleRadius, mBigCircleColors, new float[] { 0, 1 },
                    Shader.TileMode.CLAMP);
            mGreenCirclePaint.setShader(linearGradient);
        }
        // TYPE_STICK_CHANGE and any unknown type fall through to drawNormal.
        if (type == TYPE_NORMAL) {
            drawNormal(canvas);
        } else if (type == TYPE_LOADING) {
            drawLoading(canvas);
        } else if (type == TYPE_LOADED) {
            drawLoaded(canvas);
        } else if (type == TYPE_TEXT) {
            drawText(canvas, mText);
        }  else {
            drawNormal(canvas);
        }

    }
    
    private int       mOffestY   = 0;

    /**
     * In LOADED and STICK_CHANGE modes the size comes from the layout params that setLoaded and
     * setStickChanged write. Otherwise it is fixed: e.g. radius 27, stroke 1, stick 32 give width
     * 55 and height 87.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (type == TYPE_LOADED || type == TYPE_STICK_CHANGE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            if (mHeight == 0) {
                mHeight = mRectHeight + 2 * mFinalBigCircleRadius + mBigCircleStorkeWidth;
            }
            if (mWidth == 0) {
                mWidth = 2 * mFinalBigCircleRadius + mBigCircleStorkeWidth;
            }
            setMeasuredDimension(mWidth, mHeight);
        }
    }
    
    /**
     * Called every frame by StartLoadingAnimation.
     */
    private void setLoading(float value) {
        mLoading = value;
        invalidate();
    }
    
    /**
     * 绘制状态，默认的
     */
    private void drawNormal(Canvas canvas) {
        // Unlike the other modes, this one uses the animated radius and alpha, so a stick change
        // or resetBigCircle shows up here.
        canvas.drawRoundRect(getWidth() / 2f - mRectWidth / 2f, mFinalBigCircleRadius, getWidth() / 2f + mRectWidth / 2f, getHeight(), 0.5f * mRectWidth,
            0.5f * mRectWidth, mRectPaint);
        
        mGreenCirclePaint.setAlpha(mBigCircleAlpha);
        canvas.drawCircle(getWidth() / 2f, mFinalBigCircleRadius + mBigCircleStorkeWidth, mBigCircleRadius, mGreenCirclePaint);
        
        mWhiteCirclePaint.setAlpha(0xFF);
        canvas.drawCircle(getWidth() / 2f, mFinalBigCircleRadius + mBigCircleStorkeWidth, mSmallCricleRadius, mWhiteCirclePaint);

        // The connector is drawn last, so it sits on top of the stick and circle.
        drawConnect(canvas);
    }

    /**
     * Draws only when isShowBubble is set, and is called only from drawNormal. The shape sits just
     * below the circle, 0.5dp under its diameter line. It is a 3dp-tall strip reaching 6dp past
     * each side of the stick, with quarter-arc ends: the left arc starts at its rect's top and
     * turns down to the stick's left edge, and the right arc starts at the stick's right edge and
     * turns up.
     */
    private void drawConnect(Canvas canvas) {
        if (isShowBubble) {
            // Recomputed each draw because it depends on the current circle size and density.
            int mTopMargin = mFinalBigCircleRadius * 2 + CommonPoiSelectUtil.dip2px(getContext(), 0.5f);
            // The path is reused between frames, so it must be reset before building.
            mConnectPath.reset();
            //左圆
            mConnectRectF.left = getWidth() / 2f - mRectWidth / 2f - CommonPoiSelectUtil.dip2px(getContext(), 3f) * 2;
            mConnectRectF.top = mTopMargin;
            mConnectRectF.right = getWidth() / 2f - mRectWidth / 2f;
            mConnectRectF.bottom = mTopMargin + CommonPoiSelectUtil.dip2px(getContext(), 3f) * 2;
            mConnectPath.addArc(mConnectRectF, 270, 90);
            //下方横线
            mConnectPath.lineTo(getWidth() / 2f + mRectWidth / 2f, mTopMargin + CommonPoiSelectUtil.dip2px(getContext(), 3f));
            //右圆
            mConnectRectF.left = getWidth() / 2f + mRectWidth / 2f;
            mConnectRectF.top = mTopMargin;
            mConnectRectF.right = getWidth() / 2f + mRectWidth / 2f + CommonPoiSelectUtil.dip2px(getContext(), 3f) * 2;
            mConnectRectF.bottom = mTopMargin + CommonPoiSelectUtil.dip2px(getContext(), 3f) * 2;
            mConnectPath.addArc(mConnectRectF, 180, 90);
            //上方横线
            mConnectPath.lineTo(getWidth() / 2f - mRectWidth / 2f - CommonPoiSelectUtil.dip2px(getContext(), 3f), mTopMargin);
            mConnectPath.close();
            canvas.drawPath(mConnectPath, mConnectPaint);
        }
    }

    //小球上的数字
    private void drawText(Canvas canvas, String text) {
        canvas.drawRoundRect(getWidth() / 2f - mRectWidth / 2f, mFinalBigCircleRadius, getWidth() / 2f + mRectWidth / 2f, getHeight(), 0.5f * mRectWidth,
            0.5f * mRectWidth, mRectPaint);
        
        mGreenCirclePaint.setAlpha(255);
        canvas.drawCircle(getWidth() / 2f, mFinalBigCircleRadius + mBigCircleStorkeWidth, mBigCircleRadius, mGreenCirclePaint);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        float baseline = (fm.bottom - fm.top) / 2 - fm.bottom + mFinalBigCircleRadius;
        
        canvas.drawText(text, getWidth() / 2f, baseline, mTextPaint);
        
    }
    
    /**
     * 开始跳的状态
     */
    public void startJump(AnimationFinishListener listener) {
        this.clearAnimation();
        mBigCircleRadius = mFinalBigCircleRadius;
        mListener = listener;
        type = TYPE_LOADED;
        mStopLoadingAnimation = new StopLoadingAnimation(this);
        mStopLoadingAnimation.setAnimationListener(new DepartureMarkerAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                if (mListener != null) {
                    mListener.onFinish();
                }
            }

            @Override
            public void onAnimationStart(Animation animation) {
                super.onAnimationStart(animation);
                if (animationStartListener != null) {
                    animationStartListener.onStart();
                }
            }
        });
        this.startAnimation(mStopLoadingAnimation);
    }
    
    /**
     * mListener is cleared only when a stop animation reference exists, so that a cancelled jump
     * does not report completion through this listener.
     */
    public void cancelAnim() {
        this.clearAnimation();
        if (mStopLoadingAnimation != null) {
            mStopLoadingAnimation.cancel();
            mListener = null;
            mStopLoadingAnimation = null;
        }
    }

    public void setAnimationStartListener(AnimationStartListener animationStartListener) {
        this.animationStartListener = animationStartListener;
    }


    /**
     * 变长大头针的动画类
     */
    public static class StickAnimation extends Animation {
        
        /**
         * Weak so the running animation does not hold the view; frames after the view is collected
         * do nothing.
         */
        private WeakReference<NewCommonMarkerView> mDepartureMarkerView;
        
        /**
         * The STICK_CHANGE_* value handed to setStickChanged each frame.
         */
        private int type;
        
        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            NewCommonMarkerView commonMarkerView = mDepartureMarkerView.get();
            if (null != commonMarkerView) {
                commonMarkerView.setStickChanged(interpolatedTime, type);
            }
        }
        
        /**
         * Runs for 500ms, linearly and once, as set here and in initialize.
         */
        private StickAnimation(NewCommonMarkerView animationView, int type) {
            mDepartureMarkerView = new WeakReference<NewCommonMarkerView>(animationView);
            this.type = type;
            this.setDuration(500);
        }
        
        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            this.setRepeatCount(0);
            this.setInterpolator(new LinearInterpolator());
        }
    }
    
    /**
     * 
     * 等待的动画类
     * 
     */
    public static class StartLoadingAnimation extends Animation {
        /**
         * One loading cycle is 1000ms; initialize makes it repeat forever from the start with
         * linear timing.
         */
        private static int sDuration = 1000;
        
        private StartLoadingAnimation(NewCommonMarkerView animationView) {
            mDepartureMarkerView = new WeakReference<NewCommonMarkerView>(animationView);
        }
        
        /**
         * Weak reference, so the endless loop does not keep a detached view alive.
         */
        private WeakReference<NewCommonMarkerView> mDepartureMarkerView = null;
        
        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            NewCommonMarkerView departureMarkerView = mDepartureMarkerView.get();
            if (null != departureMarkerView) {
                departureMarkerView.setLoading(interpolatedTime);
            }
        }
        
        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            this.setDuration(sDuration);
            this.setRepeatCount(Animation.INFINITE);
            this.setRepeatMode(Animation.RESTART);
            this.setInterpolator(new LinearInterpolator());
        }
    }
    
    /**
     * 结束状态类
     */
    public static class StopLoadingAnimation extends Animation {
        
        /**
         * The jump lasts 400ms, runs once, and uses an accelerating curve, so the stretch starts
         * slowly.
         */
        private static int sDuration = 400;
        
        private StopLoadingAnimation(NewCommonMarkerView animationView) {
            mDepartureMarkerView = new WeakReference<NewCommonMarkerView>(animationView);
        }
        
        private WeakReference<NewCommonMarkerView> mDepartureMarkerView;
        
        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            NewCommonMarkerView departureMarkerView = mDepartureMarkerView.get();
            if (null != departureMarkerView) {
                departureMarkerView.setLoaded(interpolatedTime);
            }
        }
        
        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            this.setDuration(sDuration);
            this.setRepeatCount(0);
            this.setInterpolator(new AccelerateInterpolator());
        }
    }
    
    /**
     * No-op adapter, so callers override only the callbacks they need.
     */
    public static class DepartureMarkerAnimationListener implements Animation.AnimationListener {

        @Override
        public void onAnimationEnd(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }
    }

    /**
     * Grows the layout height by up to mRectHeight and back. 0.25 gives mHeight + mRectHeight/2,
     * 0.5 and above shrink it back, and 1.0 returns mHeight. It needs non-null layout params and
     * mWidth/mHeight from an earlier fixed-size measure, otherwise both are 0. Values outside 0..1
     * write the params back unchanged.
     */
    public void setLoaded(float mLoaded) {
        this.mLoaded = mLoaded;
        ViewGroup.LayoutParams params = this.getLayoutParams();
        if (mLoaded >= 0 && mLoaded < 0.5) {
            //先拉长
            params.width = mWidth;
            params.height = (int) (mHeight + (mLoaded / 0.5f * (mRectHeight)));
        } else if (mLoaded >= 0.5 && mLoaded <= 1.0) {
            //再恢复
            params.width = mWidth;
            params.height = (int) (mHeight + ((1 - mLoaded) / 0.5f * (mRectHeight)));
        }
        this.setLayoutParams(params);
        invalidate();
    }

    /**
     * 设置小球的颜色
     */
    public void setBigCircleColors(int[] colors) {
        // Sets a horizontal gradient across the whole width at circle-centre height. A colour
        // array whose length is not two makes LinearGradient throw, because the position array has
        // two entries. It ends by clearing any animation through setNormal.
        this.mBigCircleColors = colors;
        if (mGreenCirclePaint != null) {
            LinearGradient mLinearGradient = new LinearGradient(0, mFinalBigCircleRadius, getWidth(),
                mFinalBigCircleRadius, mBigCircleColors, new float[] { 0, 1 }, Shader.TileMode.CLAMP);

            mGreenCirclePaint.setShader(mLinearGradient);
        }
        setNormal();

    }

    /**
     * 设置线段的颜色--随着小球的颜色改变
     */
    public void setStickColor(int color) {
        this.mRectColor = color;
        // Both paints are created in the constructor, so checking one of them covers the connector
        // paint too.
        if(mRectPaint != null) {
            mRectPaint.setColor(mRectColor);
            mConnectPaint.setColor(mRectColor);
        }
        setNormal();
    }
    
    /**
     * 设置大头针线段的宽高
     * 
     * @param width
     *            宽
     * @param height
     *            高
     */
    public void setStickWidthAndHeight(int width, int height) {
        // Values are pixels. Because mWidth/mHeight are cached, the fixed measured size keeps the
        // old stick height once measured; the draw uses the new values.
        this.mRectWidth = width;
        this.mRectHeight = height;
        setNormal();
    }
    
    /**
     * 设置Text
     * 
     * @param text
     *            文本只允许一个字符
     */
    public void setText(String text) {
        // Keeps only the first UTF-16 char. A null or empty text returns to normal mode, but a
        // non-empty text does not clear a running animation.
        if (!TextUtils.isEmpty(text)) {
            this.type = TYPE_TEXT;
            this.mText = text.substring(0, 1);
            invalidate();
        } else {
            setNormal();
        }
    }
    
    /**
     * 开始为加载的状态
     */
    public void startLoading() {
        // Any previous animation is cleared first, so its frames stop driving the shared fields.
        this.clearAnimation();
        type = TYPE_LOADING;
        mStartLoadingAnimation = new StartLoadingAnimation(this);
        mStartLoadingAnimation.setAnimationListener(new DepartureMarkerAnimationListener());
        this.startAnimation(mStartLoadingAnimation);
    }
    
    /**
     * 设置大头针为默认的状态
     */
    public void setNormal() {
        // Changes only the mode; layout params left by a jump or stick change stay in place.
        this.clearAnimation();
        this.type = TYPE_NORMAL;
        invalidate();
    }
    
    @Override
    public void onDetachedFromWindow() {
        // Cancels the loading animations so they cannot drive the view after it leaves the window.
        super.onDetachedFromWindow();
        if (null != mStartLoadingAnimation) {
            mStartLoadingAnimation.cancel();
            mStartLoadingAnimation = null;
        }
        if (null != mStopLoadingAnimation) {
            mStopLoadingAnimation.cancel();
            mStopLoadingAnimation = null;
        }
    }

    /**
     * Base stick length and growth step for setStickChanged; field initialisers run after super(),
     * so getContext() is already usable here.
     */
    private int value = CommonPoiSelectUtil.dip2px(getContext(), 10f);
    private int highDiff = CommonPoiSelectUtil.dip2px(getContext(), 3f);

    /**
     * The parameters shadow the fields of the same name, so this.value is the 10dp base. SHORT
     * ignores the first 20% and remaps the rest to 0..1: e.g. raw 0.6 becomes 0.5, the start of
     * the growth phase. It also adds up to 3dp of stick. LONG remaps the first 60% to grow the
     * stick by up to 6dp, then shrinks the circle linearly to zero: raw 0.8 gives half the radius.
     */
    public void setStickChanged(float value, int type) {
        if (type == STICK_CHANGE_SHORT) {
            // Returning early keeps the size and circle as the previous frame left them.
            if (value < 0.2f) {
                return;
            } else {
                value = (value - 0.2f) / 0.8f;
            }
            if (value < 0.5f) {
                //渐显
                mBigCircleRadius = mFinalBigCircleRadius;
                mBigCircleAlpha = (int) (255 * value / 0.5f);
            } else if (value < 0.8f) {
                //变大
                mBigCircleRadius = (int) (mFinalBigCircleRadius * (1f + (value - 0.5f) / 0.3f * 0.06f));
            } else {
                //变小
                mBigCircleRadius = (int) (mFinalBigCircleRadius * (1.06f - (value - 0.8f) / 0.2f * 0.06f));
            }
        }

        if (type == STICK_CHANGE_LONG) {
            if (value < 0.6f) {
                value = value / 0.6f;
            } else {
                // The stick stays at its final length in this phase; only the circle changes.
                mBigCircleRadius = (int) (mFinalBigCircleRadius * (1f - (value - 0.6f) /0.4f));
                invalidate();
                return;
            }
        }

        ViewGroup.LayoutParams params = this.getLayoutParams();
        // Truncated to whole pixels, so the stick grows in steps.
        int diff = (int) (highDiff * value);
        if(type == STICK_CHANGE_LONG) {
            params.width = mWidth;
            params.height = this.value + diff * 2 +  2 * mFinalBigCircleRadius + mBigCircleStorkeWidth;
            // mRectHeight is also updated so drawing and any later setLoaded use the new length.
            mRectHeight = this.value + diff * 2;
        } else if(type == STICK_CHANGE_SHORT) {
            params.width = mWidth;
            params.height = this.value + diff +  2 * mFinalBigCircleRadius + mBigCircleStorkeWidth;
            mRectHeight = this.value + diff;
        }
        this.setLayoutParams(params);
        invalidate();
    }

    /**
     * Returns the fixed radius, not the animated one.
     */
    public int getBigCircleRadius() {
        return mFinalBigCircleRadius;
    }

    public int getBigCircleStorkeWidth() {
        return mBigCircleStorkeWidth;
    }

    /**
     * The argument is a STICK_CHANGE_* value, not a TYPE_* value. The view's own type becomes
     * TYPE_STICK_CHANGE, so measure follows the params written each frame and drawing uses
     * drawNormal.
     */
    public void startStickChange(int type) {
        this.clearAnimation();
        this.type = TYPE_STICK_CHANGE;
        mStickAnimation = new StickAnimation(this, type);
        this.startAnimation(mStickAnimation);
    }

    /**
     * Affects only drawNormal, which covers the normal and stick-change modes.
     */
    public void setShowBubble(boolean isShowBubble) {
        this.isShowBubble = isShowBubble;
        invalidate();
    }

    /**
     * 恢复大球默认尺寸和透明度
     */
    public void resetBigCircle(){
        this.clearAnimation();
        mBigCircleRadius = mFinalBigCircleRadius;
        mBigCircleAlpha = 0xFF;
        invalidate();
    }


}
