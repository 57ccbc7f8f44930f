package com.didi.map.setting.sdk;

import androidx.fragment.app.FragmentActivity;

/**
 * The navigation settings page of the in-car (HaiTun) business: the same page as
 * {@link MapSettingNavigationActivity}, opened from the in-car quick-setting window.
 */
public class HaiTunSettingNavigationActivity extends MapSettingNavigationActivity {

    /**
     * @param useBizStorage the settings of business bizType, not the app's
     * @param fromQuickSetting the caller is a quick-setting window (the page is the same)
     * @param isFastNav the trip navigates in fast navigation (the page is the same)
     */
    public static void startMapSettingActivity(FragmentActivity activity, String from, boolean useBizStorage,
                                               int bizType, boolean fromQuickSetting, boolean isFastNav) {
        start(activity, HaiTunSettingNavigationActivity.class, from, useBizStorage, bizType);
    }
}
