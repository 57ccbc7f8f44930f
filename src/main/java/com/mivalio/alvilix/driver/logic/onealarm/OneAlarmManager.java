package com.mivalio.alvilix.driver.logic.onealarm;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.didi.alvilix.driver.base.module.onealarm.OneAlarmHelper;
import com.mivalio.alvilix.driver.R;
import com.mivalio.alvilix.driver.logic.setting.SettingManager;

/**
 * The one-press alarm of the older version: where the client config turns it on
 * (isOneAlarmOpened 1), a page that it is attached to gets an alarm button in its lower right
 * corner, which opens the app's alarm page.
 */
public class OneAlarmManager {

    private static final OneAlarmManager INSTANCE = new OneAlarmManager();

    private OneAlarmManager() {
    }

    public static OneAlarmManager getInstance() {
        return INSTANCE;
    }

    public void attach(final Activity activity) {
        if (SettingManager.getInstance().getConfig().isOneAlarmOpened != 1) {
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null || content.findViewById(R.id.one_alarm_button) != null) {
            return;
        }
        TextView button = new TextView(activity);
        button.setId(R.id.one_alarm_button);
        button.setText(R.string.one_alarm);
        button.setTextColor(0xFFFFFFFF);
        button.setBackgroundColor(0xFFE53935);
        int padding = activity.getResources().getDimensionPixelSize(R.dimen.one_alarm_padding);
        button.setPadding(padding, padding, padding, padding);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OneAlarmHelper.startOneAlarmActivity(activity);
            }
        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END);
        params.setMargins(padding, padding, padding, padding * 8);
        content.addView(button, params);
    }
}
