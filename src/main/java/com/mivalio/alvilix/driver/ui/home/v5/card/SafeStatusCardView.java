/*
 * Inflates the card_v5_safe layout into this LinearLayout and shows a system-status row whose
 * text, text colour and icon follow a HealthExamScore. All three constructors chain to the
 * three-argument one, which calls init. By the time a caller can reach setHealthScore, the child
 * views have been looked up and both click listeners are attached. Clicks on the safe-home row and
 * on the system-status row go to separate listener objects, each built with this view.
 */
package com.mivalio.alvilix.driver.ui.home.v5.card;

import android.content.Context;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivalio.alvilix.driver.App;
import com.mivalio.alvilix.driver.R;
import com.didi.alvilix.driver.base.module.health.HealthExamScore;

public class SafeStatusCardView extends LinearLayout {
    private View safeHomeView;
    private View systemStatusView;
    private TextView statusText;
    private ImageView statusIcon;

    public SafeStatusCardView(Context context) {
        this(context, null);
    }

    public SafeStatusCardView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SafeStatusCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The layout is inflated with this view as root, so the returned view is this card and
     * findViewById searches its children.
     */
    private void init(Context context) {
        LayoutInflater inflate = LayoutInflater.from(context);
        View view = inflate.inflate(R.layout.card_v5_safe, this);

        safeHomeView = view.findViewById(R.id.ll_safe_home);
        systemStatusView = view.findViewById(R.id.ll_system_status);
        statusText = (TextView) view.findViewById(R.id.tv_system_status);
        statusIcon = (ImageView) view.findViewById(R.id.iv_system_status);

        setSafeHomeClickListener();
        setSystemStatusClickListener();
    }

    private void setSafeHomeClickListener() {
        safeHomeView.setOnClickListener(new SafeHomeClickListener(this));
    }

    /**
     * The branches are tested in order, so a non-empty errorMsg shows the failure text even when
     * score is 100. A null score only clears the text and keeps the previous colour and icon.
     * Example: score 100 with toFix 2 fails the no-risk test and falls to the last branch, which
     * formats 2 into the items-to-fix string.
     */
    public void setHealthScore(HealthExamScore examScore) {
        if/*检测结果为空*/(examScore == null) {
            statusText.setText("");
        } else if/*接口请求失败*/(!TextUtils.isEmpty(examScore.errorMsg)) {
            statusText.setTextColor(App.getContext().getResources().getColor(R.color.text_health_score_red));
            statusText.setText(R.string.card_health_invoke_failed);
            statusIcon.setImageResource(R.drawable.card_v5_system_status_unnormal);
        } else if/*无风险*/(examScore.score == 100 && examScore.toFix == 0) {
            statusText.setTextColor(App.getContext().getResources().getColor(R.color.text_grey_2));
            statusText.setText(R.string.card_health_title_sys_ok);
            statusIcon.setImageResource(R.drawable.card_v5_system_status_normal);
        } else {
            statusText.setTextColor(App.getContext().getResources().getColor(R.color.text_health_score_red));
            statusText.setText(App.getContext().getString(R.string.card_health_x_items_to_fix, examScore.toFix));
            statusIcon.setImageResource(R.drawable.card_v5_system_status_unnormal);
        }
    }

    /**
     * init already calls this once, and each later call replaces the listener with a new instance.
     */
    public void setSystemStatusClickListener() {
        systemStatusView.setOnClickListener(new SystemStatusClickListener(this));
    }
}
