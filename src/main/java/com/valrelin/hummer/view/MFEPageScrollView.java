/*
 * Pages horizontally through a row of cards on top of HScrollView. Every touch goes to a
 * GestureDetector, whose fling handler moves one card left or right with smoothScrollBy, updates
 * the zero-based currentIndex and reports it through jsCallback. scrollToPage jumps to a given
 * card without a gesture. The scroll arithmetic depends on childCount, cardWidth and diffWidth,
 * which default to 0 and must be set through the setters first.
 */
package com.valrelin.hummer.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.didi.hummer.component.scroller.HScrollView;
import com.didi.hummer.core.engine.JSCallback;
import com.valrelin.function.util.MFEUnitUtil;

/**
 * 目前只支持水平方向
 *
 */
public class MFEPageScrollView extends HScrollView {

    public int childCount;
    public int cardWidth;
    /**
     * Distance used instead of cardWidth when scrolling back from the last card.
     */
    public int diffWidth;

    public int currentIndex; // 以0为初始index

    public float minFlingVelocity;
    public GestureDetector gestureDetector;

    public JSCallback jsCallback;

    /**
     * Extra gap in dp added to diffWidth when a fling leaves the last card.
     */
    public static final int OFFSET_DP = 20;

    public MFEPageScrollView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
        GestureDetector.SimpleOnGestureListener listener =
                new GestureDetector.SimpleOnGestureListener() {

                    @Override
                    public boolean onFling(
                            MotionEvent e1,
                            MotionEvent e2,
                            float velocityX,
                            float velocityY) {

                    /*
                     * 手指向右滑动，velocityX > 0
                     */
                        if (velocityX > 0) {
                            // At the first card there is nothing to go back to, so there is no
                            // scroll and no callback.
                            if (currentIndex == 0) {
                                return super.onFling(e1, e2, velocityX, velocityY);
                            }
                            // Slower flings leave currentIndex unchanged, yet the callback below
                            // still reports it.
                            if (velocityX > minFlingVelocity) {
                                if (currentIndex == childCount - 1) {
                                    // 从最后一张返回时额外留出间隙
                                    smoothScrollBy(-diffWidth-MFEUnitUtil.dpToPx(getContext(), OFFSET_DP), 0);
                                } else {
                                    // 正常卡片间的切换
                                    smoothScrollBy(-cardWidth, 0);
                                }
                                currentIndex--;
                            }
                            // jsCallback must be set before any fling that reaches this point.
                            jsCallback.call(currentIndex);
                        } else {
                            if (currentIndex == childCount - 1) { // 已经是最后一张
                                return super.onFling(e1, e2, velocityX, velocityY);
                            }
                            // Example: with cardWidth 300 and currentIndex 2, a leftward fling
                            // faster than the minimum scrolls 300 px forward and reports 3.
                            if (Math.abs(velocityX) > minFlingVelocity) {
                                smoothScrollBy(cardWidth, 0);
                                currentIndex++;
                            }
                            jsCallback.call(currentIndex);
                        }
                        // This super is SimpleOnGestureListener's onFling, which returns false;
                        // onTouchEvent passes the detector's result back as its own.
                        return super.onFling(e1, e2, velocityX, velocityY);
                    }
                };
        gestureDetector = new GestureDetector(context, listener);
    }

    public MFEPageScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MFEPageScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public MFEPageScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void scrollToPage(int index) {
        // Targets at or beyond childCount, and the current index, are ignored; currentIndex is set
        // to the target right away, without waiting for the scroll to finish.
        if (index >= childCount || index == currentIndex) {
            return;
        }

        // Forward jumps move cardWidth per step, e.g. from 1 to 3 scrolls 2 × cardWidth.
        if (index > currentIndex) {
            smoothScrollBy(cardWidth * (index - currentIndex), 0);
        } else {
            // A target of childCount - 2 that lies behind the current card can only be reached
            // from the last card, so one diffWidth step covers it.
            if (index == childCount - 2) {
                smoothScrollBy(-diffWidth, 0);
            } else if (currentIndex == childCount - 1) {
                // From the last card to an earlier one: one diffWidth step plus cardWidth for each
                // remaining card, e.g. childCount 5, from 4 to 1 scrolls -(diffWidth + 2 ×
                // cardWidth).
                smoothScrollBy(-diffWidth - cardWidth * (currentIndex - 1 - index), 0);
            } else {
                smoothScrollBy(-cardWidth * (currentIndex - index), 0);
            }
        }
        currentIndex = index;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Touches go only to the gesture detector; HScrollView's own onTouchEvent is not called,
        // so the view moves only through smoothScrollBy.
        return gestureDetector.onTouchEvent(ev);
    }

    public void setSubChildCnt(int subCount) {
        this.childCount = subCount;
    }

    public void setCardWidth(int width) {
        this.cardWidth = width;
    }

    public void setDiffW(int diffWidth) {
        this.diffWidth = diffWidth;
    }

    public void setJSCallback(JSCallback callback) {
        this.jsCallback = callback;
    }
}
