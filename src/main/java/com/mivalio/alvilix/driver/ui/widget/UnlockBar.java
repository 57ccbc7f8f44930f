/*
 * Slide-to-unlock bar: a thumb background inside the bar moves by its left margin as the user
 * drags, and releasing past 70 % of the travel reports onUnlocked, while reset animates from the
 * current margin back to 0 through an update listener. init inflates layout_unlock_bar, applies
 * the label and its alignment from attributes and computes thumbRange, the width the thumb takes
 * up, which bounds both the hit test and the travel. onTouchEvent keeps thumbOffset as the current
 * position and writes it through setMarginLeftExtra.
 */
package com.mivalio.alvilix.driver.ui.widget;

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

/**
 * 滑动解锁的进度条
 */
public class UnlockBar extends FrameLayout{

    /**
     * Values of the textAlign attribute.
     */
    private static final int TEXT_ALIGN_START = 0;
    private static final int TEXT_ALIGN_CENTER = 1;
    /**
     * Every constructor runs init, so child fields and thumbRange are set before any touch.
     */
    public UnlockBar(Context context) {
        super(context);
        init(context, null);
    }

    public UnlockBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public UnlockBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * 解锁监听
     */
    private OnUnlockListener unlockListener = null;

    /**
     * A single listener, which may stay null; unlocking then has no effect beyond stopping the
     * drag.
     */
    public void setOnUnlockListener(OnUnlockListener listener) {
        unlockListener = listener;
    }

    private View rootBackground;
    /**
     * Its left margin is the thumb position shown on screen.
     */
    View floatBackground;
    private View floatView;
    TextView labelView = null;

    /**
     * 拖动圆条的范围。
     */
    private int thumbRange = 0;

    /**
     * 是否正在拖动
     */
    private boolean dragging = false;

    /**
     * 当前滑动条的位置
     */
    private int thumbOffset = 0;

    /**
     * 初始的位置
     */
    private int startOffset = 0;

    /**
     * 初始手指所在的位置
     */
    private float touchStartX = 0;

    /**
     * 文字对齐方式
     */
    private int textAlign = TEXT_ALIGN_START;

    /**
     * 重置解锁条
     */
    public void reset() {
        //还原
        thumbOffset = 0;
        // thumbOffset goes to 0 at once while the animation starts from the margin currently on
        // screen and runs 300 ms.
        ValueAnimator animator = ValueAnimator.ofInt(((LayoutParams) floatBackground.getLayoutParams()).leftMargin, 0);
        //用于监听设置外部边界
        animator.addUpdateListener(new UnlockResetListener(this));
        animator.setDuration(300);
        animator.start();
    }

    private void init(Context context, AttributeSet attrs) {
        //获取布局控件
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_unlock_bar, this, true);
        rootBackground = findViewById(R.id.root_bg);
        labelView = (TextView) findViewById(R.id.text_label);
        floatBackground = findViewById(R.id.float_background);
        floatView = findViewById(R.id.float_view);

        //Theme属性参数
        if (attrs != null) {
            //赋值属性
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.UnlockBar);
            //获取标题
            String labelText = a.getString(R.styleable.UnlockBar_label);
            //赋予标题
            labelView.setText(labelText);

            // Any value other than TEXT_ALIGN_CENTER leaves the label unshifted.
            textAlign = a.getInt(R.styleable.UnlockBar_textAlign, TEXT_ALIGN_START);
            a.recycle();
        }

        // Center alignment shifts the label right by half the thumb width, for example 30 px for a
        // 60 px thumb.
        if (textAlign == TEXT_ALIGN_CENTER) {
            LayoutParams lp = (LayoutParams) labelView.getLayoutParams();
            lp.setMargins(context.getResources().getDimensionPixelSize(R.dimen.unlock_bar_thumb_width) / 2, 0, 0, 0);
            labelView.setLayoutParams(lp);
        }
        LayoutParams lpThumb = (LayoutParams) floatView.getLayoutParams();
        // thumbRange adds the padding of the thumb's parent, the thumb margins and the thumb
        // width; for example 4 + 4 + 2 + 2 + 60 = 72.
        ViewGroup parent = (ViewGroup) floatBackground.getParent();

        //getPaddingLeft 获取View的左内边距
        thumbRange = parent.getPaddingLeft() + parent.getPaddingRight() + lpThumb.leftMargin + lpThumb.rightMargin + context.getResources()
                .getDimensionPixelSize(R.dimen.unlock_bar_thumb_width);
    }

    public void setLabel(CharSequence label) {
        labelView.setText(label);
    }

    /**
     * Both arguments are resource ids, one for the bar and one for the thumb.
     */
    public void setBackgrounds(int background, int thumbBg) {
        rootBackground.setBackgroundResource(background);
        floatBackground.setBackgroundResource(thumbBg);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        // The base handler still runs, but its result is ignored and true is always returned so
        // the bar keeps getting move and up events.
        super.onTouchEvent(event);

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            //按压位置在圆条范围
            if (event.getX() > thumbOffset && event.getX() < thumbOffset + thumbRange) {
                dragging = true;
                touchStartX = event.getX();
                // The start offset is saved so each move sets the offset to start plus finger
                // travel.
                startOffset = thumbOffset;
                //透明
                labelView.setAlpha(0);
                setPressed(true);
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            // The threshold is 70 % of the travel, measured width minus thumbRange; for 600 - 72 =
            // 528 the release must be at offset 369.6 or more. It uses the last offset whether or
            // not this gesture dragged, and on success no reset runs, so the thumb stays put.
            if (thumbOffset >= (getMeasuredWidth() - thumbRange) * 0.7) {
                if (unlockListener != null) {
                    unlockListener.onUnlocked();
                }
            } else if (dragging) {
                reset();
            }
            dragging = false;
            setPressed(false);
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            // A cancelled gesture never unlocks; a drag in progress springs back.
            if (dragging) {
                reset();
            }
            dragging = false;
            setPressed(false);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (dragging) {
                //计算现在相对原来的位置，得到新的位置
                thumbOffset = (int) (startOffset + (event.getX() - touchStartX));
                //进行边界检测
                if (thumbOffset <= 0) {
                    // Clamps at the left end of the travel.
                    thumbOffset = 0;
                }
                // Clamps at the right end, where the thumb's right edge meets the bar's.
                if (thumbOffset >= getMeasuredWidth() - thumbRange) {
                    thumbOffset = getMeasuredWidth() - thumbRange;
                } else {
                    labelView.setAlpha(0);
                }
                //实时改变MarginLeft
                setMarginLeftExtra(thumbOffset);
            }
        }
        return true;
    }

    /**
     * 改变MarginLeft
     */
    final void setMarginLeftExtra(int marginLeft) {

        // Guards a call made before init has found the thumb background.
        if (floatBackground == null) {
            return;
        }

        LayoutParams lp = (LayoutParams) floatBackground.getLayoutParams();
        // Only the left margin changes; the other three are kept.
        lp.setMargins(marginLeft, lp.topMargin, lp.rightMargin, lp.bottomMargin);
        floatBackground.setLayoutParams(lp);
    }

    /**
     * Called on release past the threshold, once for each such release.
     */
    public interface OnUnlockListener {
        void onUnlocked();
    }
}
