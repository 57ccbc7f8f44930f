/*
 * Opens the one-alarm screen and reads whether one-alarm is switched on in the driver config.
 * startOneAlarmActivity initializes OneAlarmManager with a new OneAlarmContextImpl only while the
 * manager reports it is not yet initialized, then starts the screen by intent. isOneAlarmAllowed
 * reads a flag from the config JSON.
 */
package com.didi.alvilix.driver.base.module.onealarm;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.didi.alvilix.driver.base.R;
import com.didi.alvilix.driver.base.hummer.export.DriverContext;
import com.didi.ph.foundation.log.PLog;
import com.didi.sdk.onealarm.OneAlarmManager;

import org.json.JSONObject;

public class OneAlarmHelper {

    private static final String TAG = "OneAlarm";

    public static void startOneAlarmActivity(Activity ctx) {
        // A null activity is logged and nothing starts.
        if (ctx == null) {
            PLog.e(TAG, "[startOneAlarmActivity] activity is null");
            return;
        }
        PLog.i(TAG, "[startOneAlarmActivity] start one-alarm activity");
        if (!OneAlarmManager.getInstance().isInited()) {
            // A context object, with its location listener, is created only when this first
            // initialization happens.
            OneAlarmManager.getInstance().init(ctx.getApplicationContext(), new OneAlarmContextImpl());
        }

        Intent intent = new Intent("com.didi.sdk.onealarm");
        // Limiting the intent to this app's package means only an activity in this app can handle
        // the action.
        intent.setPackage(ctx.getPackageName());
        ctx.startActivity(intent);
        ctx.overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.persistence);
    }

    public static boolean isOneAlarmAllowed() {
        boolean flag = false;
        String configInfo = DriverContext.getConfigInfo();
        if (!TextUtils.isEmpty(configInfo)) {
            try {
                // Example: {"isOneAlarmOpened":1} gives true; a value of 0, a missing key,
                // malformed JSON or an empty config gives false.
                flag = new JSONObject(configInfo).getInt("isOneAlarmOpened") == 1;
            } catch (Exception e) {
                flag = false;
            }
        }
        return flag;
    }

}
