package com.mivalio.alvilix.driver.ui.home;

import android.content.Context;
import android.os.BatteryManager;

import com.didichuxing.upgrade.e.f;

/** Below 20 % battery, and not charging, no package is downloaded. */
final class UpgradeBatteryListener implements f.BatteryListener {

    static final int LOW_PERCENT = 20;

    private final Context context;

    UpgradeBatteryListener(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public boolean isBatteryLow() {
        BatteryManager manager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        if (manager == null) {
            return false;
        }
        int percent = manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        return !manager.isCharging() && percent >= 0 && percent < LOW_PERCENT;
    }
}
