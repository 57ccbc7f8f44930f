/*
 * Swipe-to-unlock bar: the user drags a thumb from left to right. Releasing it past 70% of its
 * travel calls the registered OnUnlockListener, while a shorter drag animates the thumb back to
 * the start. The thumb moves by rewriting the left margin of floatBackground, and slideOffset
 * mirrors that margin for hit testing. initViews inflates the layout and computes
 * maxSlideDistance, the thumb's footprint, on which both the hit test and the travel limit depend.
 * The label is hidden during a drag and shown again once the thumb animates home.
 */
package com.didichuxing.uicomponent.widget;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.didichuxing.uicomponent.R;

/**
 * 划开解锁bar，从左向右划
 */
public class UnlockBar extends FrameLayout {

    //文案左对齐
    public static final int ALIGN_START = 0;
    //文案居中对齐
    public static final int ALIGN_CENTER = 1;
    
    public View rootBackground;
    public View floatView;
    public View floatBackground;
    public TextView labelView = null;
    /**
     * One of ALIGN_START or ALIGN_CENTER, read from attributes.
     */
    public int textAlign = 0;

    //浮块占用的宽度（含父容器内边距和浮块外边距），用于判断触摸是否落在浮块上
    public int maxSlideDistance = 0;
    //在滑动之前，正在拖动浮动条，用来标志是否一次有效的拖动
    public boolean dragging = false;
    //滚动位置，该位置是相对于起点的偏移量
    public int slideOffset = 0;
    //滑动开始前的滚动位置
    public int touchStartOffset = 0;
    //开始拖动时手指位置
    public float touchStartX = 0.0F;

    /**
     * Called from onTouchEvent on release past the unlock threshold; may stay null.
     */
    public OnUnlockListener unlockListener = null;

    public interface OnUnlockListener {
        void onUnlock();
    }

    public UnlockBar(Context context) {
        super(context);
        initViews(context, null);
    }

    public UnlockBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public UnlockBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context, attrs);
    }

    /**
     * Runs from every constructor; the inflated layout must provide the four ids looked up here,
     * and the casts below require FrameLayout.LayoutParams on floatView and, for centred text,
     * labelView.
     */
    public final void initViews(Context context, AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.uicomponent_view_unlock_bar, this, true);
        rootBackground = findViewById(R.id.root_bg);
        labelView = (TextView) findViewById(R.id.text_label);
        floatBackground = findViewById(R.id.float_background);
        floatView = findViewById(R.id.float_view);

        if(attrs != null) {
            // Without attributes, textAlign stays ALIGN_START and the label keeps the layout's
            // text.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.UIUnlockBar);
            String label = typedArray.getString(R.styleable.UIUnlockBar_label);
            labelView.setText(label);
            textAlign = typedArray.getInt(R.styleable.UIUnlockBar_ui_textAlign, ALIGN_START);
            typedArray.recycle();
        }
        
        if (textAlign == ALIGN_CENTER) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) labelView.getLayoutParams();
            // Centred text is shifted right by half the thumb width.
            layoutParams.setMargins(context.getResources().getDimensionPixelSize(R.dimen.uicomponent_unlock_bar_thumb_width) / 2, 0, 0, 0);
            labelView.setLayoutParams(layoutParams);
        }

        FrameLayout.LayoutParams floatViewParams = (FrameLayout.LayoutParams) floatView.getLayoutParams();
        ViewGroup parentPanel = (ViewGroup) floatBackground.getParent();
        // Sum of the parent's horizontal padding, both thumb margins and the thumb width; measured
        // width minus this is the farthest slideOffset can go.
        maxSlideDistance = parentPanel.getPaddingLeft()
                + parentPanel.getPaddingRight()
                + floatViewParams.leftMargin
                + floatViewParams.rightMargin
                + context.getResources().getDimensionPixelSize(R.dimen.uicomponent_unlock_bar_thumb_width);
    }


    public void animateBack() {
        // Reset before the animation, so a new touch hit-tests against the home position even
        // while the thumb is still sliding back.
        slideOffset = 0;
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) floatBackground.getLayoutParams();
        // Animates from the current left margin down to 0 over 300 ms.
        ValueAnimator animator = ValueAnimator.ofInt(layoutParams.leftMargin, 0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                int offsetX = (int) animation.getAnimatedValue();
                setMarginLeftExtra(offsetX);
                // The label returns only near the home position, and only if no new touch has
                // pressed the bar.
                if (offsetX <= 1 && !isPressed()) {
                    labelView.setAlpha(1.0f);
                }
                floatBackground.requestLayout();
            }
        });
        animator.setDuration(300);
        animator.start();
    }

    public void setBackgrounds(int rootBackgroundID, int floatBackgroundID) {
        rootBackground.setBackgroundResource(rootBackgroundID);
        floatBackground.setBackgroundResource(floatBackgroundID);
    }
    
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        // The superclass call keeps the default handling; the method still returns true so that
        // every event of the gesture reaches this view.
        super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A drag starts only if the touch falls strictly inside the thumb's current span, from
            // slideOffset to slideOffset plus maxSlideDistance.
            if (event.getX() > slideOffset && event.getX() < slideOffset + maxSlideDistance) {
                dragging = true;
                touchStartX = event.getX();
                touchStartOffset = slideOffset;
                labelView.setAlpha(0.0f);
                setPressed(true);
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            // The unlock threshold is 70% of the travel: with a 600 px width and a 100 px
            // footprint the travel is 500, so the thumb must reach 350. After an unlock the thumb
            // stays where it is.
            if (slideOffset >= (getMeasuredWidth() - maxSlideDistance) * 0.7) {
                if (unlockListener != null) {
                    unlockListener.onUnlock();
                }
            } else if (dragging) {
                animateBack();
            }
            dragging = false;
            setPressed(false);
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (dragging) {
                animateBack();
            }
            dragging = false;
            setPressed(false);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && dragging) {
            // New offset is the offset at touch down plus the finger's displacement, clamped
            // between 0 and the travel limit.
            slideOffset = (int) (touchStartOffset + (event.getX() - touchStartX));
            if (slideOffset <= 0) {
                slideOffset = 0;
            }
            if (slideOffset >= getMeasuredWidth() - maxSlideDistance) {
                slideOffset = getMeasuredWidth() - maxSlideDistance;
            } else {
                labelView.setAlpha(0.0f);
            }
            setMarginLeftExtra(slideOffset);
        }

        return true;
    }
    
    private void setMarginLeftExtra(int marginLeft) {
        if (floatBackground == null) {
            return;
        }
        
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) floatBackground.getLayoutParams();
        // Only the left margin changes; the other margins are kept.
        layoutParams.setMargins(marginLeft, layoutParams.topMargin, layoutParams.rightMargin, layoutParams.bottomMargin);
        floatBackground.setLayoutParams(layoutParams);
    }

    public void setLabel(CharSequence label) {
        labelView.setText(label);
    }

    public void setOnUnlockListener(OnUnlockListener listener) {
        unlockListener = listener;
    }
}
