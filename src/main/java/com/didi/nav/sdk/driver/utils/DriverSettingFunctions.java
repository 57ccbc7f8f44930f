package com.didi.nav.sdk.driver.utils;

import androidx.fragment.app.FragmentActivity;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.setting.sdk.MapQuickSettingWindowActivity;
import com.didi.map.setting.sdk.MapSettingNavigationActivity;
import com.didi.map.setting.sdk.MapSettingPreferences;
import com.didi.nav.sdk.common.daynight.DayNightManager;
import com.didi.nav.sdk.common.utils.UtilsFunction;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.map.setting.sdk.MapSettingManager;
import com.didi.map.setting.sdk.MapSettingWindowActivity;
import com.didi.nav.sdk.common.navigation.DiDiNavigationContract;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.sdk.driver.data.eventbus.OpenNavEvent;
import com.didichuxing.map.maprouter.sdk.base.MapRouterNavUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * The order pages' navigation settings: the window that asks which app to navigate with.
 */
public class DriverSettingFunctions {

    public static final String TAG = "DriverSettingFunctions";

    /**
     * Hands the driver's voice setting to a navigation: broadcast type 2 is silent, and the voice
     * mode stays as it was; any other type is the engine's voice play mode and speaks (as the
     * self-navigation page applies it).
     */
    public static void applyNavigationSettings(Context context, DiDiNavigationContract.INavigationPresenter p) {
        int broadcastType = MapSettingManager.getInstance(context).getNavTTSBroadcastTypeWithId();
        if (broadcastType != 2) {
            p.setNGVoicePlayMode(broadcastType);
        }
        p.setTrafficLightVisible(broadcastType != 2);
    }

    /** The one receiver waiting for the window's answer; a newer window replaces it. */
    private static BroadcastReceiver selectorReceiver;

    /**
     * Opens the window that asks which navigation app to use (also when the chosen app could not
     * be opened). Once a valid choice is made, the order page hears an {@link OpenNavEvent}
     * carrying whether the navigation started by itself; a window closed without a choice starts
     * nothing. Only an activity can open the window.
     *
     * @param forOrder whether the choice is kept for this order only
     */
    public static void showNavSelector(Context context, String orderId, final boolean isAuto, boolean forOrder) {
        MR2Log.d(TAG, "showNavSelector, order:" + orderId + ", auto:" + isAuto + ", forOrder:" + forOrder);
        if (!(context instanceof Activity)) {
            return;
        }
        final LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(context);
        if (selectorReceiver != null) {
            broadcasts.unregisterReceiver(selectorReceiver);
        }
        selectorReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                broadcasts.unregisterReceiver(this);
                if (selectorReceiver == this) {
                    selectorReceiver = null;
                }
                if (intent.getBooleanExtra("isValid", false)) {
                    EventBus.getDefault().post(new OpenNavEvent(isAuto));
                }
            }
        };
        broadcasts.registerReceiver(selectorReceiver, new IntentFilter(MapSettingWindowActivity.ACTION_SELECTED));
        MapSettingWindowActivity.startMapSettingWindowActivity((Activity) context, false,
                MapRouterNavUtils.isSelfDesignStatusBarEnabled(), forOrder);
    }

    /**
     * The navigation detail of an order page: the window choosing which app navigates this order
     * (a valid choice reaches the page as OpenNavEvent); the stage only goes to the log.
     */
    public static void openNavDetail(Context context, String orderId, boolean isAuto, int stage) {
        MR2Log.d(TAG, "openNavDetail, stage:" + stage);
        showNavSelector(context, orderId, isAuto, true);
    }

    /** Whether the order page asked for the short settings window rather than the whole page. */
    private static boolean simpleSetting;

    /**
     * The order page's map is ready: its navigation takes the driver's voice setting, the map its
     * traffic setting, and the view its day or night look.
     */
    public static void initSetting(Context context, DiDiNavigationContract.INavigationPresenter p, DidiMap map,
                                   boolean isFullNav, boolean useSimpleSetting) {
        simpleSetting = useSimpleSetting;
        applyNavigationSettings(context, p);
        if (map != null) {
            map.setTrafficEnabled(MapSettingManager.getInstance(context).getRouteTrafficStatus());
        }
        applyNightMode(context, p);
    }

    /** The light view takes the voice setting and the day or night look again. */
    public static void applyLightNav(Context context, DiDiNavigationContract.INavigationPresenter p) {
        applyNavigationSettings(context, p);
        applyNightMode(context, p);
    }

    /** Night all day, day all day, or (auto) night between sunset and sunrise at the current place. */
    public static void applyNightMode(Context context, DiDiNavigationContract.INavigationPresenter p) {
        if (p != null) {
            p.setDayNight(isRouteCardEnabled(context));
        }
    }

    /**
     * Whether the navigation view opens in its night skin (its route card's night look): the
     * driver's night-mode setting, as applyNightMode reads it now.
     */
    public static boolean isRouteCardEnabled(Context context) {
        int mode = MapSettingManager.getInstance(context).getMapNightModeStatus();
        return mode == MapSettingPreferences.MAP_NIGHT_MODE_ALL_NIGHT
                || (mode == MapSettingPreferences.MAP_NIGHT_MODE_AUTO
                && DayNightManager.isNight(UtilsFunction.getCurrentLocationByMode(context)));
    }

    /** Told each time a setting the driver changed has reached the navigation. */
    public interface onSettingsChangedListener {
        void onSettingsChanged(boolean success);
    }

    /** The one receiver of the settings window's changes; a newer navigation page replaces it. */
    private static BroadcastReceiver settingsReceiver;

    /**
     * The self-navigation page's map is ready: it takes the settings as an order page does
     * (initSetting), and from then on each change made in the settings window (traffic, voice,
     * broadcast type, direction) is applied to the navigation with the day or night look again,
     * and the listener told, until unregisterDayNightReceiver.
     */
    public static void initDayNightMode(final Context context, final DiDiNavigationContract.INavigationPresenter p,
                                        final DidiMap map, boolean isFullNav, boolean useSimpleSetting,
                                        final onSettingsChangedListener listener) {
        initSetting(context, p, map, isFullNav, useSimpleSetting);
        unregisterDayNightReceiver(context);
        settingsReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                String tag = intent.getStringExtra("setting_nav_tag");
                if ("traffic".equals(tag) && map != null) {
                    map.setTrafficEnabled(MapSettingManager.getInstance(context).getRouteTrafficStatus());
                } else if ("voice".equals(tag) || "tts_broadcast_type".equals(tag)) {
                    applyNavigationSettings(context, p);
                }
                applyNightMode(context, p);
                if (listener != null) {
                    listener.onSettingsChanged(true);
                }
            }
        };
        LocalBroadcastManager.getInstance(context).registerReceiver(settingsReceiver,
                new IntentFilter("android.intent.action.SettingDirectionReceiver"));
    }

    /** The page stops: the settings window's changes no longer reach its navigation. */
    public static void unregisterDayNightReceiver(Context context) {
        if (settingsReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(settingsReceiver);
            settingsReceiver = null;
        }
    }

    /**
     * The navigation button of the order page: the settings window over it (the short one when the
     * page asked for it), else the whole navigation settings page; an open report closes after.
     */
    public static void openSettingPage(Context context, boolean isNavigating, String source, String orderId,
                                       boolean fromQuickSetting, String from, int tripType) {
        MR2Log.d(TAG, "openSettingPage, order:" + orderId + ", navigating:" + isNavigating + ", source:" + source
                + ", trip:" + tripType);
        if (!(context instanceof FragmentActivity)) {
            return;
        }
        MapSettingManager.getInstance(context).setWindowShow(isNavigating && simpleSetting);
        MapSettingNavigationActivity.startMapSettingActivity((FragmentActivity) context, from, false, 0,
                fromQuickSetting);
    }

    /** The page stops: the settings window it opened closes. */
    public static void onStop(Context context) {
        if (MapSettingManager.getInstance(context).getNavWindowShow()) {
            MapQuickSettingWindowActivity.closeMapQuickSettingWindowActivity();
        }
    }

    /** The page goes: the navigation-app window's receiver goes with it. */
    public static void release(Context context) {
        MapSettingManager.getInstance(context).setWindowShow(false);
        if (selectorReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(selectorReceiver);
            selectorReceiver = null;
        }
    }
}
