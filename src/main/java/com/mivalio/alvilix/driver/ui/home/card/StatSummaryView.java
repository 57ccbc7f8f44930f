/*
 * One labelled value tile used inside the statistics card. It inflates its own layout, then takes
 * a name resource and a value string from its owner. It can also switch to an alternate look that
 * shows a tips icon and uses a different background.
 */
package com.mivalio.alvilix.driver.ui.home.card;

import android.content.Context;
import androidx.annotation.StringRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mivalio.alvilix.driver.R;
import com.mivalio.alvilix.driver.util.HtmlUtil;

/**
 * 统计卡片中 当日综合数据
 */

public class StatSummaryView extends FrameLayout {
    private View view;
    private TextView nameView;
    private TextView valueView;
    private View tipsView;

    public StatSummaryView(Context context) {
        super(context);
        init(context, null);
    }

    public StatSummaryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public StatSummaryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * 进行  初始化
     */
    private void init(Context context, AttributeSet attrs) {
        // In the layout editor nothing is inflated, so the child references stay null.
        if (isInEditMode()) {
            return;
        }
        // With this view as the root, inflate attaches the layout and returns this view itself, so
        // the background change in showExpensiveStyle applies to the whole tile.
        view = inflate(context, R.layout.item_workspace_stat_summary, this);
        nameView = (TextView) view.findViewById(R.id.tv_name);
        valueView = (TextView) view.findViewById(R.id.tv_value);
        tipsView = view.findViewById(R.id.imv_stat_card_tips);
    }

    /**
     * 设置  中文名称
     */
    public void setName(@StringRes int resId) {
        nameView.setText(resId);
    }

    /**
     * 设置数据
     */
    public void setValue(String value) {
        String text = value;
        // A plus sign is added only when HtmlUtil.isNumeric accepts the string and the string
        // parses to a positive long; any other string is shown unchanged.
        if (HtmlUtil.isNumeric(value) && Long.parseLong(value) > 0) {
            text = "+" + value;
        }
        valueView.setText(text);
    }

    /**
     * 显示 特殊样式的布局
     */
    public void showExpensiveStyle() {
        // 显示提示标签
        tipsView.setVisibility(VISIBLE);
        // 布局的背景更换
        //noinspection deprecation
        view.setBackground(getResources().getDrawable(R.drawable.bg_card_stat_summary_expensive));
    }
}
