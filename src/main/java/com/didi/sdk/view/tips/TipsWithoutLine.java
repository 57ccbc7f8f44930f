/*
 * Shows a tips view with no connecting line inside a TipsContainer, placed next to an anchor view.
 * bindView must run before show: it stores the anchor and tips view, reads the top of the window's
 * visible frame and, in layout-fullscreen mode, the status bar height, then builds the
 * TipsStrategy. show measures the tips view, gets a point from the strategy with a line length of
 * 0, clamps it, adds the view with margins and starts its enter animation. dismiss marks the tips
 * removed and clears the container, and isShow reports that flag.
 */
package com.didi.sdk.view.tips;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

import com.didi.sdk.util.ViewUtils;

class TipsWithoutLine implements ITips {

    private Context mContext;
    private TipsContainer mTipsContainer;
    private View mAnchor;
    private TipsView mTipsView;

    private TipsStrategy mTipsStrategy;

    private boolean isNeedUpdate = false;

    /**
     * Starts true, so isShow returns false before the first show.
     */
    private boolean isRemoved = true;
    private boolean isAnimate = false;
    /**
     * Stays 0 unless layout-fullscreen was set at bind time.
     */
    private int statusBarHeigh = 0;

    public TipsWithoutLine(Context context, TipsContainer container) {
        mContext = context;
        mTipsContainer = container;
    }

    private void addTipsView(int lx, int ly, int tipsWidth, int tipsHeight) {
        View view = mTipsView;
        // Adds back the status bar height in fullscreen layout, where content starts under the
        // status bar.
        ly += statusBarHeigh;
        FrameLayout.LayoutParams tipsParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);

        // The point becomes left and top margins in the container's FrameLayout, with the tips
        // view's own margins added to them.
        tipsParams.setMargins(
                lx + mTipsView.getLeftMargin(),
                ly + mTipsView.getTopMargin(),
                mTipsView.getRightMargin(),
                mTipsView.getBottomMargin());
        this.mTipsContainer.addView(view, tipsParams);
    }

    @SuppressLint("WrongConstant")
    public void bindView(View anchor, TipsView tipsView) {
        mAnchor = anchor;
        mTipsView = tipsView;
        Rect rect = new Rect();
        ((Activity) mContext).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int topBarHeight = rect.top;
        int systemUiVisibility = ((Activity) mContext).getWindow().getDecorView().getSystemUiVisibility();
        if ((systemUiVisibility & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) == View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) {
            statusBarHeigh = ViewUtils.getStatusBarHeight(mContext);
        }
        mTipsStrategy = new TipsStrategy(mAnchor, topBarHeight);
    }

    public void dismiss() {
        isRemoved = true;
        if (mTipsContainer != null) {
            mTipsContainer.clear();
        }
    }

    /**
     * Returns the inverse of isRemoved, which is true after dismiss and false after show.
     */
    public boolean isShow() {
        return !isRemoved;
    }

    public void show(int alignPosition, int pos, int lineLength, int offsetX, int offsetY, boolean animAbsMove) {
        isRemoved = false;
        TipsView tipsView = mTipsView;
        // Unconstrained measuring gives the tips view's natural size, which the strategy needs for
        // centring and left, above and align-right placement.
        tipsView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec
                .UNSPECIFIED);

        int tipsWidth = tipsView.getMeasuredWidth();
        int tipsHeight = tipsView.getMeasuredHeight();

        // 无线的Tips不需要线的长度
        Point point = mTipsStrategy.caculate(offsetX, offsetY, tipsWidth, tipsHeight, 0, alignPosition, pos);
        // Only the left and top edges are clamped, so a tips placed beyond the right or bottom
        // edge is left as is.
        if (point.x < 0) {
            point.x = 0;
        }
        if (point.y < 0) {
            point.y = 0;
        }
        addTipsView(point.x, point.y, tipsWidth, tipsHeight);
        // With animAbsMove, setPosGone is called instead of passing the placement codes to setPos.
        if (animAbsMove) {
            tipsView.setPosGone();
        } else {
            tipsView.setPos(alignPosition, pos);
        }

        tipsView.attachContainer(this.mTipsContainer);
        tipsView.showEnterAnim();
    }

}
