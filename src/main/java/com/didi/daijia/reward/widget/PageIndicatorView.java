/*
 * Draws a page indicator: a light rounded track that is one dot width per page, holding a single
 * dark dot of that width that moves by its left margin to mark the current page. setPageCount
 * rebuilds the track and dot and resets to page 0. setCurrentPosition then moves the dot, so the
 * count must be set before positions mean anything. With one page or fewer the whole view is
 * hidden.
 */
package com.didi.daijia.reward.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 分页指示器 View
 * 包含外层浅灰色轨道和内层深灰色胶囊
 * 外层：浅灰色 #F1F1F1，高度 4dp，宽度 = 8dp * 页数
 * 内层：深灰色 #666666，高度 4dp，宽度 8dp
 */
public class PageIndicatorView extends LinearLayout {

    // 浅灰色 #F1F1F1
    public static final int TRACK_COLOR = 0xFFF1F1F1;
    // 深灰色 #666666
    public static final int DOT_COLOR = 0xFF666666;
    // 高度固定 4dp
    public static final int DOT_HEIGHT_DP = 4;
    // 宽度固定 8dp
    public static final int DOT_WIDTH_DP = 8;

    public View dotView;
    public LinearLayout trackView;
    public int currentPosition = 0;
    public int pageCount = 0;

    public PageIndicatorView(Context context) {
        super(context);
        initView();
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PageIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before the int cast: 8 dp at density 2.75 is 22.0
     * + 0.5 = 22.5, which casts to 22.
     */
    public final int dpToPx(float dp) {
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    public final void initView() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * 更新深灰色条位置，通过 leftMargin 模拟位移（无动画）
     */
    public final void updateDotPosition(int position) {
        // The position is stored even before a dot exists; the dot itself only moves once
        // setPageCount has built it.
        currentPosition = position;
        if (dotView == null || trackView == null) return;

        // 内层深灰色条宽度固定 8dp
        int dotWidth = dpToPx(DOT_WIDTH_DP);
        // 移动距离 = 位置 * 内层条宽度
        int translationX = position * dotWidth;

        // The track has START gravity, so the margin is measured from the track's left edge. At
        // density 2.75 the dot sits at 0, 22 and 44 px for pages 0 to 2, and the last one ends at
        // 66 px, which is the width of a three-page track.
        LinearLayout.LayoutParams dotParams = (LinearLayout.LayoutParams) dotView.getLayoutParams();
        dotParams.leftMargin = translationX;
        dotView.setLayoutParams(dotParams);
    }

    public void setCurrentPosition(int position) {
        // Out-of-range positions are ignored and leave the dot where it was. This includes every
        // position while pageCount is 0.
        if (position >= 0 && position < pageCount) {
            updateDotPosition(position);
        }
    }

    public void setPageCount(int count) {
        this.pageCount = count;
        // The old track and dot are removed first, so repeated calls never stack indicators.
        removeAllViews();
        // 页数大于1才显示指示器
        if (count <= 1) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);

        // 外层浅灰色条宽度 = 胶囊格数 * 8dp
        int trackWidth = dpToPx(count * DOT_WIDTH_DP);
        // 高度固定 4dp
        int trackHeight = dpToPx(DOT_HEIGHT_DP);

        // 创建外层浅灰色条
        trackView = new LinearLayout(getContext());
        trackView.setOrientation(HORIZONTAL);
        trackView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        GradientDrawable trackDrawable = new GradientDrawable();
        trackDrawable.setShape(GradientDrawable.RECTANGLE);
        // A corner radius of half the height rounds the short ends into a capsule; the dot uses
        // the same radius.
        trackDrawable.setCornerRadius(trackHeight / 2f);
        trackDrawable.setColor(TRACK_COLOR);
        trackView.setBackground(trackDrawable);

        LinearLayout.LayoutParams trackParams = new LinearLayout.LayoutParams(trackWidth, trackHeight);
        trackView.setLayoutParams(trackParams);

        // 创建内层深灰色条
        dotView = new View(getContext());
        int dotWidth = dpToPx(DOT_WIDTH_DP);
        LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(dotWidth, trackHeight);
        dotView.setLayoutParams(dotParams);

        GradientDrawable dotDrawable = new GradientDrawable();
        dotDrawable.setShape(GradientDrawable.RECTANGLE);
        dotDrawable.setCornerRadius(trackHeight / 2f);
        dotDrawable.setColor(DOT_COLOR);
        dotView.setBackground(dotDrawable);

        trackView.addView(dotView);
        addView(trackView);

        // Every rebuild starts at page 0, so a caller showing another page must call
        // setCurrentPosition after this.
        updateDotPosition(0);
    }

}
