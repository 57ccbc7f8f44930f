/*
 * Shows three driver figures (income, completed order count and experience change) in text views
 * inflated from card_v5_stat, each given a font through FontApplier. setData fills them from a
 * DriverStatistics. When it gets null, it falls back to clearData, which puts a dash placeholder
 * in each view.
 */
package com.mivalio.alvilix.driver.ui.home.v5.card;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivalio.alvilix.driver.R;
import com.mivalio.alvilix.driver.logic.home.model.DriverStatistics;
import com.mivalio.alvilix.driver.util.DateUtil;
import com.mivalio.alvilix.driver.util.FontApplier;

public class StatisticsCardView extends LinearLayout {

    private TextView incomeView;
    private TextView orderCountView;
    private TextView expView;

    public StatisticsCardView(Context context) {
        this(context, null);
    }

    public StatisticsCardView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatisticsCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // In a layout editor preview nothing is inflated, so the three text fields stay null.
        if(isInEditMode()) return;

        View view = LayoutInflater.from(context).inflate(R.layout.card_v5_stat, this);
        incomeView = (TextView) view.findViewById(R.id.tv_income);
        orderCountView = (TextView) view.findViewById(R.id.tv_order_count);
        expView = (TextView) view.findViewById(R.id.tv_exp);

        FontApplier.applyFont(context, incomeView);
        FontApplier.applyFont(context, orderCountView);
        FontApplier.applyFont(context, expView);
    }

    /**
     * setData also calls this on null input, so no figures from an earlier call stay on screen.
     */
    public void clearData() {
        incomeView.setText("--");
        orderCountView.setText("--");
        expView.setText("--");
    }

    public void setData(DriverStatistics data) {
        if (data == null) {
            clearData();
        } else {
            // The money value is formatted by DateUtil.formatDecimal with the arguments 2 and 0,
            // and the order count is shown as its plain integer text.
            incomeView.setText(DateUtil.formatDecimal(data.money, 2, 0));
            orderCountView.setText(String.valueOf(data.completedOrderNum));
            expView.setText(formatExp(data.exp));
        }
    }

    /**
     * Only positive values get a plus sign; zero and negatives use String.valueOf as they are, so
     * 5 gives "+5", 0 gives "0" and -3 gives "-3".
     */
    private String formatExp(int exp) {
        if (exp > 0) return "+" + exp;
        return String.valueOf(exp);
    }
}
