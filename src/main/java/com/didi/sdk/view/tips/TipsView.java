package com.didi.sdk.view.tips;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;

/**
 * A tips bubble: the content its creator gives, with a pointer on the side that faces the anchor.
 * Its margins are those of the content's layout parameters; a tap takes it off its container.
 */
public class TipsView extends LinearLayout {

    private static final int POINTER_DP = 8;

    private final ViewGroup.LayoutParams mContentParams;
    private final View mPointer;
    private TipsContainer mContainer;

    public TipsView(Context context, View content) {
        super(context);
        mPointer = new View(context);
        mPointer.setBackgroundColor(Color.DKGRAY);
        int size = (int) (POINTER_DP * context.getResources().getDisplayMetrics().density);
        addView(mPointer, new LayoutParams(size, size));
        mContentParams = content.getLayoutParams();
        addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(v -> {
            if (mContainer != null) {
                mContainer.removeView(TipsView.this);
            }
        });
    }

    private MarginLayoutParams contentMargins() {
        ViewGroup.LayoutParams params = mContentParams;
        return params instanceof MarginLayoutParams ? (MarginLayoutParams) params : null;
    }

    public int getLeftMargin() {
        MarginLayoutParams m = contentMargins();
        return m == null ? 0 : m.leftMargin;
    }

    public int getTopMargin() {
        MarginLayoutParams m = contentMargins();
        return m == null ? 0 : m.topMargin;
    }

    public int getRightMargin() {
        MarginLayoutParams m = contentMargins();
        return m == null ? 0 : m.rightMargin;
    }

    public int getBottomMargin() {
        MarginLayoutParams m = contentMargins();
        return m == null ? 0 : m.bottomMargin;
    }

    /**
     * Puts the pointer on the side that faces the anchor: under the tips when they stand above it,
     * over them when below, else beside them (right of tips left of the anchor, left otherwise).
     */
    public void setPos(int alignPosition, int pos) {
        mPointer.setVisibility(VISIBLE);
        removeView(mPointer);
        boolean vertical = alignPosition == Position.VerticalPosition.ABOVE
                || alignPosition == Position.VerticalPosition.BELOW;
        setOrientation(vertical ? VERTICAL : HORIZONTAL);
        boolean pointerLast = vertical ? alignPosition == Position.VerticalPosition.ABOVE
                : pos == Position.HorizontalPosition.LEFT;
        LayoutParams params = (LayoutParams) mPointer.getLayoutParams();
        params.gravity = Gravity.CENTER;
        addView(mPointer, pointerLast ? getChildCount() : 0, params);
    }

    public void setPosGone() {
        mPointer.setVisibility(GONE);
    }

    public void attachContainer(TipsContainer container) {
        mContainer = container;
    }

    public void showEnterAnim() {
        AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
        fadeIn.setDuration(200);
        startAnimation(fadeIn);
    }
}
