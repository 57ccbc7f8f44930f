/*
 * Slide-to-unlock bar: the user drags a thumb along the track, and the bar calls OnUnlockListener
 * once the thumb is released at least 70% of the way across. The thumb position is kept in offsetX
 * and applied as the left margin of floatBackground. init computes the thumb's total width once
 * from the inflated layout, and onTouchEvent drives dragging, release and cancellation. Short
 * releases animate the thumb back to the start through reset.
 */
package com.mivalio.alvilix.driver.ui.home.v5;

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

import com.mivalio.alvilix.driver.R;

public class UnlockBarV5 extends FrameLayout {


    /**
     * Values of the textAlign attribute read in init; any value other than ALIGN_CENTER keeps the
     * label's layout margins.
     */
    private static final int ALIGN_LEFT = 0;
    private static final int ALIGN_CENTER = 1;
    private View rootBg;
    private View floatView;
    View floatBackground;
    TextView labelView = null;

    /**
     * Horizontal space the thumb occupies: the float background's parent padding, the float view's
     * margins and the thumb width. Both the hit test and the travel limit use it.
     */
    private int trackWidth = 0;
    private boolean dragging = false;

    /**
     * Current left edge of the thumb in pixels, kept between 0 and the measured width minus
     * trackWidth while dragging.
     */
    private int offsetX = 0;
    /**
     * Thumb position and touch X at ACTION_DOWN; moves are computed relative to these so the thumb
     * keeps its offset under the finger.
     */
    private int startOffsetX = 0;
    private float touchStartX = 0;
    private int textAlign = ALIGN_LEFT;

    private OnUnlockListener unlockListener;

    public void setOnUnlockListener(OnUnlockListener unlockListener) {
        this.unlockListener = unlockListener;
    }

    public interface OnUnlockListener {
        void onUnlocked();
    }

    public UnlockBarV5(Context context) {
        this(context, null);
    }

    public UnlockBarV5(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UnlockBarV5(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * offsetX drops to zero at once, while the drawn position is animated from floatBackground's
     * current left margin to 0 over 300 ms, with each frame handed to UnlockAnimationListener.
     */
    public void reset() {
        offsetX = 0;
        ValueAnimator va = ValueAnimator
                .ofInt(((LayoutParams) floatBackground.getLayoutParams()).leftMargin, 0);
        va.addUpdateListener(new UnlockAnimationListener(this));
        va.setDuration(300);
        va.start();
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_unlock_bar_v5, this, true);

        rootBg = findViewById(R.id.root_bg);
        labelView = (TextView) findViewById(R.id.text_label);
        floatBackground = findViewById(R.id.float_background);
        floatView = findViewById(R.id.float_view);

        if (attrs != null) {
            // Attributes come from the UnlockBar styleable; without an attribute set the label is
            // left as in the layout and alignment stays left.
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.UnlockBar);
            String label = ta.getString(R.styleable.UnlockBar_label);
            labelView.setText(label);
            textAlign = ta.getInt(R.styleable.UnlockBar_textAlign, ALIGN_LEFT);
            ta.recycle();
        }

        if (textAlign == ALIGN_CENTER) {
            LayoutParams lp = (LayoutParams) labelView.getLayoutParams();
            // Centered alignment shifts the label right by half the thumb width.
            lp.setMargins(
                    context.getResources().getDimensionPixelSize(R.dimen.unlock_bar_thumb_width) / 2,
                    0, 0, 0);
            labelView.setLayoutParams(lp);
        }

        LayoutParams lp = (LayoutParams) floatView.getLayoutParams();
        ViewGroup parent = (ViewGroup) floatBackground.getParent();

        // Computed once at construction from layout values, so later changes to padding or margins
        // are not reflected.
        trackWidth = parent.getPaddingLeft() + parent.getPaddingRight() + lp.leftMargin +
                lp.rightMargin
                + context.getResources().getDimensionPixelSize(R.dimen.unlock_bar_thumb_width);
    }

    public void setLabel(CharSequence labelText) {
        labelView.setText(labelText);
    }

    public void setBackgrounds(int rootBackground, int slideBackground) {
        rootBg.setBackgroundResource(rootBackground);
        floatBackground.setBackgroundResource(slideBackground);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A drag starts only when the press falls strictly inside the thumb's current span;
            // presses elsewhere start no drag but are still consumed.
            if (event.getX() > offsetX &&
                    event.getX() < offsetX + trackWidth) {
                dragging = true;
                touchStartX = event.getX();
                startOffsetX = offsetX;
                labelView.setAlpha(0f);
                setPressed(true);
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP ||
                event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            // The 70% test uses the current offsetX even when no drag started. For a 600 px bar
            // with a 100 px thumb, the travel is 500 px and the threshold is 350 px. On success
            // the thumb stays where it was released.
            if (offsetX >= (getMeasuredWidth() - trackWidth) * 0.7) {
                if (unlockListener != null) {
                    unlockListener.onUnlocked();
                }
            } else if (dragging) {
                reset();
            }
            dragging = false;
            setPressed(false);
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (dragging) {
                reset();
            }
            dragging = false;
            setPressed(false);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (dragging) {
                // The finger's travel since ACTION_DOWN is added to the starting offset and then
                // clamped at both ends.
                offsetX = (int) (startOffsetX + (event.getX() - touchStartX));
                if (offsetX <= 0) {
                    offsetX = 0;
                }

                if (offsetX >= getMeasuredWidth() - trackWidth) {
                    offsetX = getMeasuredWidth() - trackWidth;
                } else {
                    // The label stays hidden whenever the thumb is short of the far end.
                    labelView.setAlpha(0f);
                }
                setMarginLeftExtra(offsetX);
            }
        }
        // Returning true for every action keeps the bar receiving the rest of the gesture after
        // ACTION_DOWN.
        return true;
    }


    /**
     * Only the left margin changes; the other margins of floatBackground are kept.
     */
    final void setMarginLeftExtra(int leftMargin) {
        if (floatBackground == null) {
            return;
        }
        LayoutParams lp = (LayoutParams) floatBackground.getLayoutParams();
        lp.setMargins(leftMargin, lp.topMargin, lp.rightMargin, lp.bottomMargin);
        floatBackground.setLayoutParams(lp);
    }
}
