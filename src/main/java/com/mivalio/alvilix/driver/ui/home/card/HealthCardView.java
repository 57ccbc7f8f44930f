/*
 * Shows the result of a health check as an icon and a one-line summary, and opens the health
 * screen's click handler when the card is tapped. setScore chooses one of three states: call
 * failed, full score, or number of items to fix. The card is made visible after every call.
 */
package com.mivalio.alvilix.driver.ui.home.card;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mivalio.alvilix.driver.App;
import com.mivalio.alvilix.driver.R;
import com.didi.alvilix.driver.base.module.health.HealthExamScore;

public class HealthCardView extends FrameLayout {
    public HealthCardView(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public HealthCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public HealthCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private TextView iconView;
    private TextView summaryText;

    /**
     * mClickListener is assigned by its field initializer before any constructor body runs, so it
     * is already set when it is attached here.
     */
    private void init(Context context, AttributeSet attrs) {
        if (isInEditMode()) {
            return;
        }

        View view = inflate(context, R.layout.card_health, this);
        iconView = view.findViewById(R.id.icon);
        summaryText = view.findViewById(R.id.tv_summary);
        findViewById(R.id.card_health).setOnClickListener(mClickListener);
    }

    /**
     * An error message takes priority over the score fields, and the full-score state needs both
     * score 100 and zero items to fix; for example, score 100 with toFix 1 still shows "1" and the
     * to-fix text.
     */
    public void setScore(HealthExamScore score) {
        // A null score clears only the summary text; the icon, its background and the text color
        // keep whatever the last call set.
        if (score == null) {
            summaryText.setText("");
        } else if (!TextUtils.isEmpty(score.errorMsg)) {
            // 返回了错误信息
            iconView.setText("");
            iconView.setBackgroundResource(R.drawable.home_icon_detection_bad);
            summaryText.setTextColor(App.getContext().getResources().getColor(R.color.text_health_score_red));
            summaryText.setText(R.string.card_health_invoke_failed);
        } else if (score.score == 100 && score.toFix == 0) {
            // 满分100
            iconView.setText("");
            iconView.setBackgroundResource(R.drawable.home_icon_detection_well);
            summaryText.setTextColor(App.getContext().getResources().getColor(R.color.text_health_score_green));
            summaryText.setText(R.string.card_health_well);
        } else {
            // 其他情况，显示待修复项数
            iconView.setText(String.valueOf(score.toFix));
            iconView.setBackgroundResource(R.drawable.home_icon_detection_bad);
            summaryText.setTextColor(App.getContext().getResources().getColor(R.color.text_health_score_red));
            summaryText.setText(App.getContext().getString(R.string.card_health_x_items_to_fix, score.toFix));
        }

        // Runs in every branch, including null, so this method never hides the card.
        setVisibility(View.VISIBLE);
    }

    /**
     * Placed on the card_health view inside the layout, not on this FrameLayout itself.
     */
    private OnClickListener mClickListener = new HealthClickListener(HealthCardView.this);
}
