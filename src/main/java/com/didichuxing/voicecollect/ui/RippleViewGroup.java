/*
 * Relative layout that adds rippleCount centred circle views, each with an endless scale animation
 * from normal to double size started at a staggered offset, so the circles expand one after
 * another. Colour, radius, stroke, duration, count and fill or ring style come from the
 * RippleBackground attributes, which must be supplied outside edit mode. startRipples and
 * stopRipples show or hide the circles, start or clear their animations and set running. A
 * lifecycle observer on a LifecycleOwner context stops them on ON_PAUSE and restarts them on
 * ON_RESUME if they were running.
 */
package com.didichuxing.voicecollect.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;

import androidx.lifecycle.GenericLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.didi.alvilix.driver.R;

import java.util.ArrayList;
import java.util.List;

public class RippleViewGroup extends RelativeLayout {
    public static final int DEFAULT_RIPPLE_COUNT = 2;
    public static final int DEFAULT_DURATION = 3000;
    public static final int DEFAULT_STYLE = 0;

    public Paint paint;
    public int rippleColor;
    public float strokeWidth;
    public float radius;

    public int duration;
    public int rippleCount;
    public int style;

    /**
     * Stagger between ripple starts, duration divided by rippleCount, e.g. 3000 / 2 = 1500 ms.
     */
    public int animationDelay;

    public RelativeLayout.LayoutParams layoutParams;

    public List<Animation> animations;
    public ArrayList<RippleView> rippleViews = new ArrayList<>();

    /**
     * True while ripples are meant to run; the lifecycle observer restarts them on resume only
     * when it is set.
     */
    public boolean running = false;

    /**
     * This constructor skips initAttributes, so no ripple children exist and startRipples and
     * stopRipples loop over nothing.
     */
    public RippleViewGroup(Context context) {
        super(context);
    }

    public RippleViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public RippleViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /* 注册周期观察者 置于onResume时开启动画 onPause时停止动画 */
    public final void registerLifecycleObserver() {
        Context context = getContext();
        // Only a context that is a LifecycleOwner gets the observer; otherwise ripples follow only
        // explicit start and stop calls.
        if (context instanceof LifecycleOwner) {
            ((LifecycleOwner) context).getLifecycle().addObserver(new GenericLifecycleObserver() {
                @Override
                public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                    // stopRipples clears running, so it is set back to true on pause; the
                    // ON_RESUME event then still sees it and restarts the ripples, while ripples
                    // stopped by the caller stay stopped.
                    if (isRunning(RippleViewGroup.this)) {
                        if (event == Lifecycle.Event.ON_PAUSE) {
                            stopRipples();
                            running = true;
                        } else if (event == Lifecycle.Event.ON_RESUME) {
                            startRipples();
                        }
                    }
                }
            });
        }
    }

    public static boolean isRunning(RippleViewGroup rippleViewGroup) {
        return rippleViewGroup.running;
    }

    public final void initAttributes(Context context, AttributeSet attrs) {
        // In the layout editor no attributes are read and no children are added.
        if (isInEditMode()) {
            return;
        }
        if (attrs == null) {
            throw new IllegalArgumentException("Attributes should be provided to this view,");
        }

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RippleBackground);
        rippleColor = typedArray.getColor(R.styleable.RippleBackground_color, 0x18FF855B);
        strokeWidth = typedArray.getDimension(R.styleable.RippleBackground_strokeWith, getResources().getDimension(R.dimen.voice_collect_ripple_stroke_width));
        radius = typedArray.getDimension(R.styleable.RippleBackground_radius, getResources().getDimension(R.dimen.voice_collect_ripple_radius));
        duration = typedArray.getInt(R.styleable.RippleBackground_duration, DEFAULT_DURATION);
        rippleCount = typedArray.getInt(R.styleable.RippleBackground_rippleCount, DEFAULT_RIPPLE_COUNT);
        style = typedArray.getInt(R.styleable.RippleBackground_ripple_style, DEFAULT_STYLE);
        typedArray.recycle();

        // rippleCount must not be zero here, since it divides the duration.
        animationDelay = duration / rippleCount;

        paint = new Paint();
        paint.setAntiAlias(true);
        // Style 0 fills the circle and forces strokeWidth to 0, so the diameter below is just
        // twice the radius; other styles draw a ring whose stroke is added to the size.
        if (style == DEFAULT_STYLE) {
            strokeWidth = 0;
            paint.setStyle(Paint.Style.FILL);
        } else {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
        }
        paint.setColor(rippleColor);

        // For example, radius 20 and stroke 4 give a 48 pixel square child, centred in the parent.
        int rippleDiameter = (int) ((radius + strokeWidth) * 2);
        layoutParams = new LayoutParams(rippleDiameter, rippleDiameter);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        animations = new ArrayList<>();
        for (int i = 0; i < rippleCount; i++) {
            RippleView rippleView = new RippleView(getContext());
            addView(rippleView, layoutParams);
            rippleViews.add(rippleView);
            rippleView.setVisibility(View.INVISIBLE);

            // Each circle grows from its size to double around its own centre, repeats forever and
            // holds its final frame; only the start offset differs, i times animationDelay.
            Animation animation = new ScaleAnimation(1.0f, 2.0f, 1.0f, 2.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(duration);
            animation.setStartOffset(i * animationDelay);
            animation.setRepeatMode(Animation.RESTART);
            animation.setRepeatCount(Animation.INFINITE);
            animation.setFillEnabled(true);
            animation.setFillAfter(true);
            animations.add(animation);
        }

        registerLifecycleObserver();
    }

    /* 开始ripple 扩散动画 */
    public void startRipples() {
        // rippleViews and animations are filled together, so index i pairs a view with its
        // animation; reset makes each one restart from its start offset.
        running = true;
        int size = rippleViews.size();
        for (int i = 0; i < size; i++) {
            rippleViews.get(i).setVisibility(VISIBLE);
            animations.get(i).reset();
            rippleViews.get(i).startAnimation(animations.get(i));
        }
    }

    /* 结束ripple 扩散动画 */
    public void stopRipples() {
        running = false;
        int size = rippleViews.size();
        for (int i = 0; i < size; i++) {
            rippleViews.get(i).setVisibility(INVISIBLE);
            // clearAnimation stops the scaling, and hiding the view removes the circle until the
            // next start.
            rippleViews.get(i).clearAnimation();
        }
    }

    public static float getStrokeWidth(RippleViewGroup rippleViewGroup) {
        return rippleViewGroup.strokeWidth;
    }

    public static Paint getPaint(RippleViewGroup rippleViewGroup) {
        return rippleViewGroup.paint;
    }

    public class RippleView extends View {

        public RippleView(Context context) {
            super(context);
        }

        /* draw内容为一个圆 */
        @Override
        public void onDraw(Canvas canvas) {
            int width = getWidth();
            int height = getHeight();
            // Circle radius is half the smaller side minus strokeWidth, so the 48 pixel child
            // above gets 24 - 4 = 20, the configured radius, while a fill-style circle uses the
            // full half.
            int radius = Math.min(width, height) / 2;
            //如果是填充模式 此处为0
            canvas.drawCircle(radius, radius, radius - RippleViewGroup.getStrokeWidth(RippleViewGroup.this), RippleViewGroup.getPaint(RippleViewGroup.this));
        }
    }
}
