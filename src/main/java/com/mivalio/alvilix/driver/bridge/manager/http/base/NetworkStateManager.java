/*
 * Listens, as one shared receiver registered by init, for airplane-mode, connectivity, Wi-Fi
 * network and Wi-Fi state broadcasts, and turns them into logs, bus events and tracking. Each
 * connectivity broadcast posts a NetworkStateEvent. It posts a ConnectionChangedEvent only when
 * the connected flag flips or 30 seconds have passed, and it tracks a numeric network state. The
 * static lastNotifyTime and lastNetworkState carry that comparison from one broadcast to the next.
 * When the record toggle allows it, a Wi-Fi connect resumes pending audio uploads.
 */
package com.mivalio.alvilix.driver.bridge.manager.http.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Parcelable;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.didi.alvilix.driver.base.utils.CommonUtils;
import com.didi.alvilix.record.RecordManager;
import com.didichuxing.apollo.sdk.Apollo;
import com.mivalio.alvilix.driver.bridge.manager.eventbus.EventBusHelper;
import com.mivalio.alvilix.driver.bridge.manager.eventbus.event.network.ConnectionChangedEvent;
import com.mivalio.alvilix.driver.bridge.manager.eventbus.event.network.NetworkStateEvent;
import com.mivalio.alvilix.driver.bridge.manager.log.PLog;
import com.mivalio.alvilix.driver.logic.AppState;
import com.mivalio.alvilix.driver.logic.tracking.EventTracker;
import com.mivalio.alvilix.driver.util.PhoneUtils;

import java.lang.reflect.Method;

/**
 * 网络状态变化监听
 */
public class NetworkStateManager extends BroadcastReceiver {
    private static final String TAG = "NetworkStateManager";

    /**
     * The one receiver that init registers for every action it listens to.
     */
    private static final NetworkStateManager instance = new NetworkStateManager();
    /**
     * elapsedRealtime of the last ConnectionChangedEvent; it changes only when such an event is
     * posted.
     */
    private static long lastNotifyTime = 0;
    /**
     * Event from the previous connectivity broadcast; while it is null, the first connectivity
     * broadcast always posts a ConnectionChangedEvent.
     */
    private static NetworkStateEvent lastNetworkState;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Sticky broadcasts are replayed at once on registration; skipping them means the state at
        // init time is neither logged nor posted.
        if (isInitialStickyBroadcast()) {
            return;
        }
        // Broadcasts arriving before the app state is initialized are dropped, not queued.
        if(intent == null || !AppState.isInitialized()){
            return;
        }
        String action = intent.getAction();
        // Connected status comes from AppState rather than the intent, and this one value feeds
        // the log, both events and the 30-second check.
        boolean isConnected = AppState.isNetworkConnected();
        if (PLog.isVerboseEnabled()) {
            PLog.v(TAG, "onReceive: " + intent.getAction() + ", connected: " + isConnected);
        }
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
            // -1 is logged for a state extra missing from the intent.
            PLog.i(TAG, "Wifi state changed: " + intent.getIntExtra(WifiManager.EXTRA_PREVIOUS_WIFI_STATE, -1)
                    + " -> " + intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, -1));
        }
        if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
            NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            if (info != null) {
                PLog.i(TAG, "Wifi network changed: " + info.getDetailedState());
            }
        }
        if (Intent.ACTION_AIRPLANE_MODE_CHANGED.equals(action)) {
            PLog.i(TAG, "onReceive AIRPLANE_MODE_CHANGED, isAirplaneMode = " + Settings.System.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0));
        }
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            // Only a stored value of 1 counts as on; a missing setting reads as 0, which is off.
            boolean isAirplaneModeOn = Settings.System.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) == (1);
            boolean isSimReady = PhoneUtils.isSimReady(context);
            boolean isDataOn = isMobileDataEnabled(context);
            // The concatenation sits inside the else branch, so a null NetworkInfo gives "" and
            // otherwise type and subtype join with no separator, e.g. "MOBILE" + "LTE" gives
            // "MOBILELTE"; "WIFI" survives only when the subtype name is empty.
            String typeName = networkInfo == null ? "" : networkInfo.getTypeName()
                    + networkInfo.getSubtypeName();
            String mainWifi = PhoneUtils.getWifiName(context);
            String message = "Network changed, isConnect:" + isConnected
                    + ", type:" + typeName
                    + ", isAirplaneModeOn:" + isAirplaneModeOn
                    + ", isSimReady:" + isSimReady
                    + ", isDataOn:" + isDataOn
                    + ", wifi:" + mainWifi;
            PLog.e(TAG, message);
            final NetworkStateEvent networkStateEvent = new NetworkStateEvent();
            networkStateEvent.isConnected = isConnected;
            networkStateEvent.isAirplaneModeOn = isAirplaneModeOn;
            networkStateEvent.isSimReady = isSimReady;
            networkStateEvent.isDataOn = isDataOn;
            networkStateEvent.wifi = mainWifi;
            networkStateEvent.type = typeName;
            // Posted on every connectivity broadcast, with no time-based throttling.
            EventBusHelper.post(networkStateEvent);
            // Example: still connected and the last post was 10 s ago, so nothing is posted; at 31
            // s one is posted; a change from connected to disconnected posts at once, whatever the
            // elapsed time.
            if (lastNetworkState == null || lastNetworkState.isConnected != isConnected || SystemClock.elapsedRealtime() - lastNotifyTime > 30 * 1000) {
                // The 30-second window restarts only when an event is actually posted.
                lastNotifyTime = SystemClock.elapsedRealtime();
                PLog.i(TAG, "Notify network changed.");
                ConnectionChangedEvent ee = new ConnectionChangedEvent();
                ee.isConnected = isConnected;
                EventBusHelper.post(ee);
                if (!isConnected) {
                    // A disconnect is tracked only when it also passes the check above.
                    EventTracker.trackError("COMMON_ERROR_DEVICE_NETWORK_DISCONNECT", null, message);
                }
            }
            // Updated on each connectivity broadcast, so the flip test compares against the
            // previous broadcast, not the last posted event.
            lastNetworkState = networkStateEvent;

            int state;
            // Rechecks connectivity through CommonUtils rather than reusing isConnected. Not
            // connected gives 3, "WIFI" gives 2, "UNKNOWN" gives 4, and anything else, such as
            // "MOBILELTE" or "", gives 1.
            if (!CommonUtils.isNetworkConnected(context)) {
                state = 3;
            } else {
                // typeName is never null here, because a missing NetworkInfo yields "".
                switch (typeName) {
                    case "WIFI":
                        state = 2;
                        break;
                    case "UNKNOWN":
                        state = 4;
                        break;
                    default:
                        state = 1;
                }
            }
            EventTracker.trackEvent("desd_d_c_app_network_state", state);
        }
        // The toggle is read on every broadcast, whatever its action.
        if (Apollo.getToggle("driver_record_switch").allow()) {
            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
                Parcelable mWifiNetworkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                // Only the CONNECTED state resumes uploads; other Wi-Fi transitions such as
                // connecting or disconnected do nothing here.
                if (mWifiNetworkInfo != null && ((NetworkInfo) mWifiNetworkInfo).getState() == NetworkInfo.State.CONNECTED) {
                    PLog.i(TAG, "Wifi connected, upload audio file...");
                    RecordManager.getInstance().resumeUploadTasks();
                }
            }
        }
    }

    /**
     * Chooses by API level how to read the mobile data switch; it returns false when the value
     * cannot be read.
     */
    public static boolean isMobileDataEnabled(Context context) {
        boolean ret = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // API 26 and above read the switch straight from TelephonyManager.
            ret = telephonyManager.isDataEnabled();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // API 21 to 25 read the global "mobile_data" setting, where 1 is on and a missing
            // setting gives false.
            int mobileDataEnabled = Settings.Global.getInt(context.getContentResolver(), "mobile_data", 0);
            ret = mobileDataEnabled == 1;
        } else {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            try {
                // Resolves the runtime class of the service object; getDeclaredMethod then finds
                // only a method declared on that exact class, not an inherited one.
                Class cmClass = Class.forName(cm.getClass().getName());
                Method method = cmClass.getDeclaredMethod("getMobileDataEnabled");
                method.setAccessible(true);
                // Any reflection failure lands in the empty catch and leaves ret false.
                ret = (Boolean) method.invoke(cm);
            } catch (Exception ex) {
            }
        }
        return ret;
    }

    /**
     * Registers the shared instance for the four actions; the first delivery right after
     * registering can be the sticky replay that onReceive skips.
     */
    public static void init(Context context) {
        //注册监听广播
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        context.registerReceiver(instance, filter);
    }

}
