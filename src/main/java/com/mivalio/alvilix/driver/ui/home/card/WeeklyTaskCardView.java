/*
 * Shows the weekly task card. The view inflates its layout once and accepts a title resource. On
 * each bind it either hides itself, or renders the task summary as HTML and attaches the caller's
 * click listener to the inner card.
 */
package com.mivalio.alvilix.driver.ui.home.card;

import android.content.Context;
import androidx.annotation.StringRes;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mivalio.alvilix.driver.R;
import com.mivalio.alvilix.driver.logic.home.model.WeeklyTaskInfo;
import com.mivalio.alvilix.driver.util.HtmlUtil;

/**
 * 周任务的 综合卡片 控件
 */

public class WeeklyTaskCardView extends FrameLayout {

    private TextView titleView;
    private TextView summaryView;
    private View cardView;

    public WeeklyTaskCardView(Context context) {
        // The shorter constructors delegate to the three-argument one with a null attribute set
        // and a zero default style, so init runs once per instance.
        this(context, null);
    }

    public WeeklyTaskCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeeklyTaskCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        if (isInEditMode()) {
            return;
        }
        inflate(context, R.layout.card_weekly_task, this);
        summaryView = (TextView) findViewById(R.id.tv_summary);
        titleView = (TextView) findViewById(R.id.tv_title);
        cardView = findViewById(R.id.card_weekly_task);
    }

    public void setTitle(@StringRes int resId) {
        titleView.setText(resId);
    }

    /**
     * 设置数据
     */
    public void bindTask(WeeklyTaskInfo task, OnClickListener listener) {
        // A null task or an empty summary hides the whole view; a listener attached by an earlier
        // bind stays on the inner card.
        if (task == null || TextUtils.isEmpty(task.summary)) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            // The summary is parsed as HTML markup, so tags in it render as styled text instead of
            // appearing literally.
            Spanned spanned = HtmlUtil.fromHtml(task.summary);
            summaryView.setText(spanned);

            // 设置点击事件
            cardView.setOnClickListener(listener);
        }
    }


}
