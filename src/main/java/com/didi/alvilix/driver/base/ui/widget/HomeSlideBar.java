/*
 * A slide-to-unlock bar: the user drags a thumb (floatBackground, moved through its left margin)
 * along a track while the content behind it fades. A touch that starts on the thumb begins a drag.
 * On release, a thumb past 70% of the track starts unlockSlider and calls the unlock listener;
 * otherwise resetSlider animates it back to 0. The track length is the measured width minus
 * slideRange, which is the room the thumb takes up. Each of the two animators cancels the other
 * before it starts, and dragEnabled stops all touch handling.
 */
package com.didi.alvilix.driver.base.ui.widget;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.alvilix.driver.base.R;
import com.didi.alvilix.driver.base.utils.UIUtils;

public class HomeSlideBar extends FrameLayout {

    public static final int STATE_LOCKED = 0;
    public static final int STATE_UNLOCKED = 1;

    public TextView labelView = null;

    public View floatBackground;
    public ViewGroup contentContainer;
    public View backgroundView;
    public ImageView sliderArrow;
    /**
     * Horizontal pixels taken by the thumb, including its parent's padding and its own margins;
     * computed once in initView.
     */
    public int slideRange = 0;
    public boolean dragging = false;
    /**
     * Current left offset of the thumb in pixels, kept within [0, measured width - slideRange]
     * while dragging.
     */
    public int slideOffset = 0;
    /**
     * Together with touchStartX, records where a drag began, so moves are applied relative to the
     * thumb's position at ACTION_DOWN.
     */
    public int dragStartOffset = 0;
    public float touchStartX = 0;
    public Context context;
    public String labelText;
    public int textAlign = 0;

    public interface OnUnlockListener {
        void onUnlock();
    }

    public OnUnlockListener unlockListener = null;
    public ValueAnimator unlockAnimator;
    public ValueAnimator resetAnimator;

    public boolean dragEnabled = true;

    public HomeSlideBar(Context context) {
        this(context, null);
    }

    public HomeSlideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeSlideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
        // initView uses its context parameter, so assigning the field after it causes no harm;
        // setArrowDrawable relies on the field.
        this.context = context;
    }

    public final void initView(Context context, AttributeSet attr) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_home_slidebar, this, true);
        backgroundView = findViewById(R.id.slidebar_root_bg);
        labelView = (TextView) findViewById(R.id.slidebar_text_label);
        contentContainer = (ViewGroup) findViewById(R.id.slidebar_content_fl);
        floatBackground = findViewById(R.id.slidebar_float_background);
        sliderArrow = (ImageView) findViewById(R.id.slidebar_float_view);

        if (attr != null) {
            final TypedArray a = context.obtainStyledAttributes(attr, R.styleable.UnlockBar);
            String labelText = a.getString(R.styleable.UnlockBar_label);
            labelView.setText(labelText);
            // Defaults to 0 when the attribute is absent, but to 1 when no attribute set is given
            // at all.
            textAlign = a.getInt(R.styleable.UnlockBar_textAlign, 0);
            a.recycle();
        } else {
            textAlign = 1;
        }

        FrameLayout.LayoutParams innerLayoutParams = (FrameLayout.LayoutParams) sliderArrow.getLayoutParams();
        ViewGroup floatParent = (ViewGroup) floatBackground.getParent();
        // Example: padding of 4 on each side, margins of 2 on each side and a 48 px thumb give a
        // slideRange of 60.
        slideRange = floatParent.getPaddingLeft() + floatParent.getPaddingRight() + innerLayoutParams.leftMargin + innerLayoutParams.rightMargin + context.getResources().getDimensionPixelSize(R.dimen.slidebar_thumb_width);
    }

    /**
     * slideOffset is zeroed at once while the margin animates from its current value to 0 over 300
     * ms, so a new drag during the animation starts from 0.
     */
    public synchronized void resetSlider() {

        if (unlockAnimator != null && unlockAnimator.isRunning()) {
            unlockAnimator.cancel();
        }
        slideOffset = 0;
        FrameLayout.LayoutParams innerLayoutParam = (LayoutParams) floatBackground.getLayoutParams();
        resetAnimator = ValueAnimator.ofInt(innerLayoutParam.leftMargin, 0);
        resetAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int offset = (Integer) animation.getAnimatedValue();
                setMarginLeftExtra(offset);
                // The content becomes fully opaque again near the end, but only if the bar is not
                // pressed at that moment.
                if (offset <= 1 && (!isPressed())) {
                    contentContainer.setAlpha(1);
                }
                floatBackground.requestLayout();
            }
        });
        resetAnimator.setDuration(300);
        resetAnimator.start();
    }

    public synchronized void unlockSlider() {
        if (resetAnimator != null && resetAnimator.isRunning()) {
            resetAnimator.cancel();
        }
        FrameLayout.LayoutParams innerLayoutParam = (LayoutParams) floatBackground.getLayoutParams();

        // Example: a width of 360 and a slideRange of 60 give endOffset 300; at offset 150,
        // curProgress is 50 and the content alpha is 0.5.
        final int endOffset = getMeasuredWidth() - slideRange;
        unlockAnimator = ValueAnimator.ofInt(innerLayoutParam.leftMargin, endOffset);
        unlockAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int offset = (Integer) animation.getAnimatedValue();
                setMarginLeftExtra(offset);
                int curProgress = (int) (offset * 100 / (endOffset * 1.0f));
                contentContainer.setAlpha(1 - curProgress / 100f);
                floatBackground.requestLayout();
                // Snap the thumb back once the slide-out finishes.
                if (offset == endOffset) {
                    setMarginLeftExtra(0);
                    slideOffset = 0;
                    contentContainer.setAlpha(1);
                }
            }
        });

        unlockAnimator.setInterpolator(new LinearInterpolator());
        unlockAnimator.start();
    }

    @Override
    public void setBackgroundColor(int color) {
        if (backgroundView != null) {
            backgroundView.setBackgroundColor(color);
        }
    }

    /**
     * Changes only the left margin; setLayoutParams triggers a layout so the thumb moves.
     */
    private void setMarginLeftExtra(int marginLeft) {
        if (floatBackground == null)
            return;

        FrameLayout.LayoutParams innerLayoutParam = (LayoutParams) floatBackground.getLayoutParams();
        innerLayoutParam.setMargins(marginLeft, innerLayoutParam.topMargin, innerLayoutParam.rightMargin, innerLayoutParam.bottomMargin);
        floatBackground.setLayoutParams(innerLayoutParam);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super runs first so the FrameLayout still handles the event; returning true on every
        // path keeps the bar receiving the rest of the gesture.
        super.onTouchEvent(event);
        if (!dragEnabled) {
            return true;
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A drag starts only when the touch lands strictly inside the thumb's current
            // horizontal span and no unlock animation is running.
            if ((unlockAnimator == null || !unlockAnimator.isRunning()) && event.getX() > slideOffset && event.getX() < slideOffset + slideRange) {
                dragging = true;
                touchStartX = event.getX();
                dragStartOffset = slideOffset;
                setPressed(true);
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_OUTSIDE || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // Unlock once the thumb has passed 70% of the track.
            if (dragging && event.getAction() != MotionEvent.ACTION_CANCEL && slideOffset >= (getMeasuredWidth() - slideRange) * 0.7) {
                // With a width of 360 and a slideRange of 60, the threshold is an offset of 210.
                // ACTION_CANCEL never unlocks, and the listener is called right after the
                // animation starts, not when it finishes.
                unlockSlider();
                if (unlockListener != null) {
                    unlockListener.onUnlock();
                }
            } else {
                if (dragging) {
                    resetSlider();
                }
            }
            dragging = false;
            setPressed(false);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && dragging) {
            // Clamped to [0, track length]; at the far end the alpha is not updated again, so it
            // keeps the value from the last move.
            slideOffset = (int) (dragStartOffset + (event.getX() - touchStartX));
            if (slideOffset <= 0) {
                slideOffset = 0;
            }

            if (slideOffset >= getMeasuredWidth() - slideRange) {
                slideOffset = getMeasuredWidth() - slideRange;
            } else {
                int max = getMeasuredWidth() - slideRange;
                int curProgress = (int) (slideOffset * 100 / (max * 1.0f));
                contentContainer.setAlpha(1 - curProgress / 100f);
            }
            setMarginLeftExtra(slideOffset);
        }
        return true;
    }

    /**
     * Disabling also hides the arrow; onTouchEvent then returns early without moving the thumb.
     */
    public void setDragAble(boolean able) {
        if (!able) {
            sliderArrow.setVisibility(GONE);
            dragEnabled = false;
        } else {
            sliderArrow.setVisibility(VISIBLE);
            dragEnabled = true;
        }
    }

    public void setOnUnlockListener(OnUnlockListener onUnlockListener) {
        unlockListener = onUnlockListener;
    }

    public void setForegroundColor(int color) {
        if (floatBackground != null) {
            floatBackground.setBackgroundColor(color);
        }
    }

    public void setLabel(CharSequence label) {
        labelView.setText(label);
    }

    /**
     * Replaces whatever the container held with this single view.
     */
    public void setContentView(View view) {
        contentContainer.removeAllViews();
        contentContainer.addView(view);
    }

    /**
     * Applies a new size only when both dp values are positive, converting dp to px. The drawable
     * is looked up by name at runtime, and getIdentifier returns 0 when no drawable has that name.
     */
    public void setArrowDrawable(String name, int dpWidth, int dpHeight) {
        if (dpWidth > 0 && dpHeight > 0) {
            LayoutParams params = (LayoutParams) sliderArrow.getLayoutParams();
            params.width = UIUtils.dpToPx(context, dpWidth);
            params.height = UIUtils.dpToPx(context, dpHeight);
            sliderArrow.setLayoutParams(params);
        }
        int drawableRes = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        sliderArrow.setImageResource(drawableRes);
    }

    public void setSliderArrowDisplay(boolean show) {
        if (show) {
            sliderArrow.setVisibility(VISIBLE);
        } else {
            sliderArrow.setVisibility(GONE);
        }
    }

    public void setBorderRadius(float radius) {
        // Border radius is not applied.
    }
}
