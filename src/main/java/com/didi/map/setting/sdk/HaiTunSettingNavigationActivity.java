package com.didi.map.setting.sdk;

import android.content.Intent;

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
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, HaiTunSettingNavigationActivity.class);
        intent.putExtra(EXTRA_FROM, from);
        intent.putExtra(EXTRA_USE_BIZ_STORAGE, useBizStorage);
        intent.putExtra(EXTRA_BIZ_TYPE, bizType);
        activity.startActivity(intent);
    }
}
