package com.didi.payment.wallet.china.wallet.view.refresh;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.didi.payment.wallet.R;
import com.scwang.smartrefresh.layout.api.RefreshHeader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The wallet home's pull-to-refresh header: a spinner while the page loads again, the state of
 * the refresh, and the time of the last one (unless hidden). The spinner stops while the page is
 * paused and turns again on its return.
 */
public class MDRefreshHeaderView extends LinearLayout implements RefreshHeader {

    public ProgressBar progressBar;
    public TextView stateText;
    public TextView timeText;
    public boolean timeHidden;
    public boolean paused;
    public boolean refreshing;

    public MDRefreshHeaderView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        addView(progressBar, new LayoutParams(padding * 3, padding * 3));
        stateText = new TextView(context);
        stateText.setText(R.string.wallet_refresh_pull);
        addView(stateText);
        timeText = new TextView(context);
        timeText.setVisibility(GONE);
        addView(timeText);
    }

    public void setTimeHidden(boolean hidden) {
        timeHidden = hidden;
        timeText.setVisibility(hidden || timeText.length() == 0 ? GONE : VISIBLE);
    }

    public void setStateFontSize(int sizeSp) {
        stateText.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        timeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
    }

    public void pause() {
        paused = true;
        progressBar.setVisibility(GONE);
    }

    public void resume() {
        paused = false;
        progressBar.setVisibility(refreshing ? VISIBLE : GONE);
    }

    @Override
    public void onRefreshStarted() {
        refreshing = true;
        stateText.setText(R.string.wallet_refresh_refreshing);
        progressBar.setVisibility(paused ? GONE : VISIBLE);
    }

    @Override
    public void onRefreshFinished(boolean success) {
        refreshing = false;
        progressBar.setVisibility(GONE);
        stateText.setText(success ? R.string.wallet_refresh_done : R.string.wallet_refresh_failed);
        String time = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
        timeText.setText(getResources().getString(R.string.wallet_refresh_last_time, time));
        timeText.setVisibility(timeHidden ? GONE : VISIBLE);
    }
}
