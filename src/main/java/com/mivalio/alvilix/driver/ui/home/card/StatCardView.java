/*
 * Builds the home-screen statistics card: it inflates the card layout, keeps handles to four text
 * fields and three StatSummaryView tiles, and wires click listeners to the notice and the tiles.
 * After construction every field shows the placeholder "--". bindStatistics later fills the fields
 * from a DriverStatistics, or falls back to clearData when given null. An app-wide flag, read once
 * during construction, can hide the experience tile and restyle the other two.
 */
package com.mivalio.alvilix.driver.ui.home.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivalio.alvilix.driver.R;
import com.mivalio.alvilix.driver.logic.AppState;
import com.mivalio.alvilix.driver.logic.home.model.DriverStatistics;
import com.mivalio.alvilix.driver.util.DateUtil;
import com.mivalio.alvilix.driver.util.TimeUtils;
import com.mivalio.alvilix.driver.util.UiUtils;


import java.util.Locale;

/**
 * 首页的 工作台综合卡片控件
 */

public class StatCardView extends FrameLayout {
    private TextView onlineHours;
    private TextView onlineMinutes;
    private TextView orderIncome;
    private TextView completedOrders;

    private StatSummaryView expView;
    private StatSummaryView pointsView;
    private StatSummaryView cancelView;


    public StatCardView(Context context) {
        super(context);
        init(context, null);
    }

    public StatCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public StatCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }


    private void init(Context context, AttributeSet attrs) {
        // In the layout editor the method returns before inflating, so no child views are looked
        // up and the fields stay null there.
        if (isInEditMode()) {
            return;
        }
        View rootView = inflate(context, R.layout.card_stat, this);
        View noticeView = rootView.findViewById(R.id.tv_notice);
        noticeView.setOnClickListener(new StatNoticeClickListener(this, context));

        onlineHours = (TextView) rootView.findViewById(R.id.tv_online_time_h);
        onlineMinutes = (TextView) rootView.findViewById(R.id.tv_online_time_m);
        orderIncome = (TextView) rootView.findViewById(R.id.tv_order_income);
        completedOrders = (TextView) rootView.findViewById(R.id.tv_complete_order);

        expView = (StatSummaryView) rootView.findViewById(R.id.sv_exp);
        pointsView = (StatSummaryView) rootView.findViewById(R.id.sv_points);
        cancelView = (StatSummaryView) rootView.findViewById(R.id.sv_cancel);

        // 处理综合数据的点击事件
        StatItemClickListener clickListener = new StatItemClickListener(this, context);
        expView.setOnClickListener(clickListener);
        pointsView.setOnClickListener(clickListener);
        cancelView.setOnClickListener(clickListener);

        // 满足条件时隐藏经验值并显示特殊样式
        if (AppState.isExpensiveStyleEnabled()) {
            expView.setVisibility(GONE);
            int pointsWidth = UiUtils.dipToPx(getContext(), 120);
            // The cast assumes the tiles sit in a LinearLayout; each tile gets a fixed 120dp width
            // and the parent's full height.
            LinearLayout.LayoutParams lp = new LinearLayout
                    .LayoutParams(pointsWidth, LinearLayout.LayoutParams.MATCH_PARENT);
            pointsView.setLayoutParams(lp);
            // pointsView and cancelView share this single LayoutParams object, so the 10dp left
            // margin set after the first setLayoutParams call ends up on both tiles.
            lp.leftMargin = UiUtils.dipToPx(getContext(), 10);
            cancelView.setLayoutParams(lp);

            pointsView.showExpensiveStyle();
            cancelView.showExpensiveStyle();
        }
        // Names are set on every path, after the optional restyle, so the labels appear whether or
        // not the experience tile is hidden.
        expView.setName(R.string.card_stat_exp);
        pointsView.setName(R.string.card_stat_points);
        cancelView.setName(R.string.card_stat_cancel_num);


        // Starts from placeholders so the card shows "--" rather than empty fields before the
        // first bind.
        clearData();
    }

    /**
     * 清空所有 数据
     */
    public void clearData() {
        onlineHours.setText("--");
        onlineMinutes.setText("--");
        orderIncome.setText("--");
        completedOrders.setText("--");
        expView.setValue("--");
        pointsView.setValue("--");
        cancelView.setValue("--");
    }

    /**
     * 绑定 统计信息
     */
    public void bindStatistics(DriverStatistics statistics) {
        if (statistics == null) {
            clearData();
            return;
        }
        // The 1000L factor converts seconds to milliseconds and makes the product a long.
        long onlinems = statistics.onlineTime * 1000L;
        int hours = TimeUtils.millisToHours(onlinems);
        // The remainder modulo 3,600,000 ms drops whole hours, so only the leftover part is turned
        // into minutes; 5,400 s gives 5,400,000 ms and leaves 1,800,000 ms for the minutes field.
        int minutes = TimeUtils.millisToMinutes(onlinems % 3600000L);
        // %02d pads to two digits, so 7 becomes "07".
        onlineHours.setText(String.format(Locale.CHINESE, "%02d", hours));
        onlineMinutes.setText(String.format(Locale.CHINESE, "%02d", minutes));
        orderIncome.setText(DateUtil.formatDecimal(statistics.money, 2, 0));
        completedOrders.setText(String.valueOf(statistics.completedOrderNum));
        expView.setValue(formatDelta(statistics.exp));
        pointsView.setValue(formatDelta(statistics.point));
        cancelView.setValue(formatDelta(statistics.cancelledOrderNum));
    }

    /**
     * Adds a plus sign only to positive values: 3 gives "+3", while 0 gives "0" and -2 gives "-2".
     */
    private String formatDelta(int value) {
        if (value > 0) {
            return "+" + value;
        } else {
            return String.valueOf(value);
        }
    }

}
