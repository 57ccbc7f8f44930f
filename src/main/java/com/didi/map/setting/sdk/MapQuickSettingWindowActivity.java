package com.didi.map.setting.sdk;

import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * The navigation settings in a window over the navigation page (the same settings as
 * MapSettingNavigationActivity, in a dialog); the page closes it when its card or the trip ends.
 */
public class MapQuickSettingWindowActivity extends MapSettingNavigationActivity {
    private static WeakReference<MapQuickSettingWindowActivity> shown;

    /** Closes the window if one is open. */
    public static void closeMapQuickSettingWindowActivity() {
        MapQuickSettingWindowActivity window = shown != null ? shown.get() : null;
        if (window != null && !window.isFinishing()) {
            window.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shown = new WeakReference<>(this);
    }

    @Override
    protected void onDestroy() {
        if (shown != null && shown.get() == this) {
            shown = null;
        }
        super.onDestroy();
    }
}
