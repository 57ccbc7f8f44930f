package com.didi.nav.sdk.common.widget.full;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.didi.nav.sdk.common.R;
import com.didi.nav.sdk.common.utils.UtilsFunction;
import com.didi.navi.outer.navigation.DynamicRouteListener;

/**
 * The other-route card: the plan's name, its distance and time (and what it saves, when told),
 * a button to switch to it, one to keep the current route, and a close button.
 */
public class NavDynamicView extends ABSNavDynamicView {

    private final TextView planNameText;
    private final TextView infoText;
    private final TextView sureButton;
    private final TextView cancelButton;
    private final View closeButton;

    public NavDynamicView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.nav_dynamic_view, this, true);
        planNameText = findViewById(R.id.nav_dynamic_plan_name);
        infoText = findViewById(R.id.nav_dynamic_info);
        sureButton = findViewById(R.id.nav_dynamic_sure);
        cancelButton = findViewById(R.id.nav_dynamic_cancel);
        closeButton = findViewById(R.id.nav_dynamic_close);
        sureButton.setText(R.string.nav_dynamic_sure);
        cancelButton.setText(R.string.nav_dynamic_cancel);
    }

    /** Puts the countdown on the switch button or on the keep button, and shows or hides the keep button. */
    public void initView(boolean isTimerOnSureBt, int cancelVisibility) {
        this.isTimerOnSureBt = isTimerOnSureBt;
        cancelButton.setVisibility(cancelVisibility);
    }

    /**
     * The plan's name, its distance in meters and its time in minutes, then what it saves when the
     * server says so.
     */
    public void updateData(long distance, String planName, int totalTime, int seconds,
                           int cancelVisibility, DynamicRouteListener.TextParam textParam) {
        planNameText.setText(planName);
        int meters = (int) Math.min(distance, Integer.MAX_VALUE);
        String info = UtilsFunction.formatDistance(meters) + UtilsFunction.formatDistanceUnit(meters)
                + " " + UtilsFunction.formatDuration(totalTime) + UtilsFunction.getTimeUnit(totalTime);
        if (textParam != null && !TextUtils.isEmpty(textParam.diffEda)) {
            info = info + " " + textParam.diffEda;
        }
        infoText.setText(info);
        cancelButton.setVisibility(cancelVisibility);
    }

    public void setSureClickListener(OnClickListener listener) {
        sureButton.setOnClickListener(listener);
    }

    public void setCancelClickListener(OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
    }

    public void setCloseClickListener(OnClickListener listener) {
        closeButton.setOnClickListener(listener);
    }

    @Override
    protected TextView getTimerButton() {
        return isTimerOnSureBt ? sureButton : cancelButton;
    }

    @Override
    protected String getTimerLabel() {
        return getResources().getString(isTimerOnSureBt ? R.string.nav_dynamic_sure : R.string.nav_dynamic_cancel);
    }

    @Override
    protected void setCloseVisible(boolean visible) {
        closeButton.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void release() {
        super.release();
        sureButton.setOnClickListener(null);
        cancelButton.setOnClickListener(null);
        closeButton.setOnClickListener(null);
    }
}
