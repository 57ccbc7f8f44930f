/*
 * Maps fourteen string keys to drawable or color resource ids and returns the caller's default for
 * any other key. The work takes two steps: the first switch turns the key into a small index, and
 * the second turns the index into a resource.
 */
package com.didi.nav.sdk.driver.widget;

import com.didi.nav.sdk.common.R;
import com.didi.nav.sdk.common.widget.skin.SkinProvider;

public class LightNavStatusBarSkin extends SkinProvider {
    @Override
    public int getIntOrDefault(String key, int defaultValue) {
        // 65535 is the largest char value and marks no match; it falls to the default branch of
        // the second switch.
        char index = 65535;
        // The hash narrows the candidates, then equals confirms the exact key, because different
        // strings can share a hash. A string that only shares a hash leaves index at 65535. A null
        // key throws here.
        switch (key.hashCode()) {
            case -1898984096:
                if (key.equals("statusBarBatteryChargeBgIcon")) {
                    index = 0;
                    break;
                }
                break;
            case -1575506065:
                // For example, "statusBarVoiceIcon" passes this check and sets index 1, which the
                // second switch turns into nav_status_voice_night_icon.
                if (key.equals("statusBarVoiceIcon")) {
                    index = 1;
                    break;
                }
                break;
            case -1531723228:
                if (key.equals("statusBarGpsWeakIcon")) {
                    index = 2;
                    break;
                }
                break;
            case -1133725888:
                if (key.equals("etaEdaTextColor")) {
                    index = 3;
                    break;
                }
                break;
            case -1116703070:
                if (key.equals("statusBarGpsStrongIcon")) {
                    index = 4;
                    break;
                }
                break;
            case -526242325:
                if (key.equals("navNormalEntranceTextColor")) {
                    index = 5;
                    break;
                }
                break;
            case -259132819:
                if (key.equals("etaEdaNumberTextColor")) {
                    index = 6;
                    break;
                }
                break;
            case -85286739:
                if (key.equals("navNormalInfoTextColor")) {
                    index = 7;
                    break;
                }
                break;
            case 430080038:
                if (key.equals("statusBarBgIcon")) {
                    index = 8;
                    break;
                }
                break;
            case 646720042:
                if (key.equals("statusBarTextColor")) {
                    index = 9;
                    break;
                }
                break;
            case 897652716:
                if (key.equals("statusBarBatteryIcon")) {
                    index = 10;
                    break;
                }
                break;
            case 1168582076:
                if (key.equals("statusBarGpsWeakTextColor")) {
                    index = 11;
                    break;
                }
                break;
            case 1447672021:
                if (key.equals("statusBarBatteryChargeIcon")) {
                    index = 12;
                    break;
                }
                break;
            case 1789036619:
                if (key.equals("statusBarBatteryBgIcon")) {
                    index = 13;
                    break;
                }
                break;
        }
        // Drawables and colors both come back as plain ints, so the caller must know from the key
        // which kind of resource it receives.
        switch (index) {
            case 0:
                return R.drawable.nav_status_battery_charge_bg_night_icon;
            case 1:
                return R.drawable.nav_status_voice_night_icon;
            case 2:
                return R.drawable.nav_status_gps_weak_icon;
            case 3:
                return R.color.nav_eta_eda_text_night_color;
            case 4:
                return R.drawable.nav_status_gps_strong_night_icon;
            case 5:
                return R.color.nav_normal_entrance_text_color;
            case 6:
                return R.color.nav_eta_eda_number_text_night_color;
            case 7:
                return R.color.nav_normal_info_text_night_color;
            case 8:
                return R.drawable.nav_status_bar_night_bg;
            case 9:
                return R.color.nav_status_night_text_color;
            case 10:
                return R.drawable.nav_status_battery_night_white_clip;
            case 11:
                return R.color.nav_status_gps_weak_text_color;
            case 12:
                return R.drawable.nav_status_charge_night_icon;
            case 13:
                return R.drawable.nav_status_battery_bg_night_icon;
            // Matching is case-sensitive, so a differently cased key also returns defaultValue
            // unchanged.
            default:
                return defaultValue;
        }
    }
}
