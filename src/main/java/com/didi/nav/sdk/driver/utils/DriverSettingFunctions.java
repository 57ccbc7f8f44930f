package com.didi.nav.sdk.driver.utils;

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
}
