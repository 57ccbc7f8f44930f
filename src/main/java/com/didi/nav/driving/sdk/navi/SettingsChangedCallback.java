/*
 * A listener given to initDayNightMode in MapReadyCallback; it takes no action when the settings
 * change.
 */
package com.didi.nav.driving.sdk.navi;

import com.didi.nav.sdk.driver.utils.DriverSettingFunctions;

class SettingsChangedCallback implements DriverSettingFunctions.onSettingsChangedListener {

    final MapReadyCallback parent;

    public SettingsChangedCallback(MapReadyCallback p) {
        parent = p;
    }

    @Override
    public void onSettingsChanged(boolean success) {
    }
}
