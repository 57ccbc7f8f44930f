/*
 * Receives system broadcasts about airplane mode, connectivity and Wi-Fi and turns them into app
 * notifications. init registers the single instance as receiver. On a connectivity broadcast it
 * tells both listener lists and NotifyCenter whether the network is available, and posts a
 * NetworkConfigEvent to EventManager. After every non-sticky broadcast, and on a timer once
 * startIntervalFetchNetState has run, syncNetWorkState asks WeakNet for a quality class and maps
 * it to the NET_STATE constants. It fires a NotifyCenter event only when that class differs from
 * mLastNetWorkState, the state these callers share.
 */
package com.didi.alvilix.driver.base.module.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import androidx.annotation.NonNull;

import com.didi.alvilix.driver.base.APPConstants;
import com.didi.alvilix.driver.base.BaseApplication;
import com.didi.alvilix.driver.base.eventbus.EventManager;
import com.didi.alvilix.driver.base.log.DJLog;
import com.didi.alvilix.driver.base.utils.CommonUtils;
import com.didi.alvilix.driver.base.utils.DeviceUtil;
import com.didi.alvilix.driver.base.utils.UiThreadHandler;
import com.didi.hummer.module.notifycenter.NotifyCenter;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;
import com.didiglobal.teemo.Type;
import com.didiglobal.teemo.WeakNet;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class NetworkStateManager extends BroadcastReceiver {
    /**
     * Values sent with the didReceiveNetStateChange event; OFFLINE is also the starting baseline,
     * so a first sync that returns OFFLINE fires nothing.
     */
    public static final int NET_STATE_OFFLINE = 0;
    public static final int NET_STATE_UN_KNOW = 1;
    public static final int NET_STATE_NORMAL = 2;
    public static final int NET_STATE_WEAK = 3;

    static String NET_CHANGE_EVENT = "netWorkStateChange";
    static String DID_RECEIVE_NET_STATE_CHANGE = "didReceiveNetStateChange";

    private int mLastNetWorkState = NET_STATE_OFFLINE;
    private int WHAT = 101;
    private boolean mHasStartInterval = false;
    // 定时同步弱网状态，消息中携带轮询间隔（毫秒）
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Each WHAT message runs one sync and re-sends itself with the same delay, so the
            // cycle repeats while the main looper runs. msg.obj must hold a Long, as
            // startIntervalFetchNetState supplies.
            if (msg.what == WHAT) {
                NetworkStateManager.this.syncNetWorkState();
                long timer = (long)msg.obj;
                Message mess = new Message();
                mess.what = WHAT;
                mess.obj = timer;
                mHandler.sendMessageDelayed(mess, timer);
            }
        }
    };

    private static final String TAG = "NetworkStateManager";

    /**
     * Two independent lists notified in the same way; the second can also be emptied at once by
     * the no-argument unRegisterHummerListener.
     */
    private List<NetworkStateListener> mListenerList = new ArrayList<>();
    private List<NetworkStateListener> mHummerListenerList = new ArrayList<>();
    private static NetworkConfigEvent preState;

    private static long lastNotifyTime;

    private NetworkStateManager() {
    }

    public static NetworkStateManager getInstance() {
        return NetworkStateManagerInstance.INSTANCE;
    }

    public static class NetworkStateManagerInstance {
        private static NetworkStateManager INSTANCE = new NetworkStateManager();

        private NetworkStateManagerInstance() {
        }
    }

    /**
     * Reports the mobile data switch by the level in APPConstants.sdkVersion. From O up it asks
     * TelephonyManager. From LOLLIPOP up it reads the Settings.Global key mobile_data and counts
     * only 1 as on. Below that it calls getMobileDataEnabled by reflection. Example: sdkVersion 23
     * takes the settings branch. A reflection failure, or a setting other than 1, gives false.
     */
    public static boolean isDataOn(Context context) {
        boolean isOn = false;
        if (APPConstants.sdkVersion >= Build.VERSION_CODES.O) {
            TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            return telephonyManager.isDataEnabled();
        } else if (APPConstants.sdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
            int state = Settings.Global.getInt(context.getContentResolver(), "mobile_data", 0);
            if (state == 1) {
                return true;
            }
        } else {
            ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            try {
                Class<?> cls = Class.forName(connectivityManager.getClass().getName());
                Method method = cls.getDeclaredMethod("getMobileDataEnabled");
                method.setAccessible(true);
                return (Boolean)method.invoke(connectivityManager);
            } catch (Exception e) {

            }
        }
        return isOn;
    }

    /**
     * Null contexts are ignored. Pair it with clear, since unregistering a receiver that is not
     * registered throws IllegalArgumentException.
     */
    public void init(Context context) {
        if (context == null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        context.registerReceiver(this, filter);
    }

    public void clear(Context context) {
        if (context == null) {
            return;
        }
        context.unregisterReceiver(this);
    }

    /**
     * There is no null or duplicate check: a listener added twice is called twice, and a null
     * entry is skipped at notify time.
     */
    public void registerListener(NetworkStateListener listener) {
        mListenerList.add(listener);
    }

    public void registerHummerListener(NetworkStateListener listener) {
        mHummerListenerList.add(listener);
    }

    public void unRegisterHummerListener(NetworkStateListener listener) {
        mHummerListenerList.remove(listener);
    }

    public void unRegisterHummerListener() {
        mHummerListenerList.clear();
    }

    public void unRegisterListener(NetworkStateListener listener) {
        if (listener == null) {
            return;
        }
        // remove drops only the first occurrence of a listener added more than once.
        mListenerList.remove(listener);
    }

    /**
     * The argument is only null-checked; the check itself always uses the application from
     * BaseApplication.
     */
    public boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        return CommonUtils.isNetworkAvailable(BaseApplication.getApplication());
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Skips the sticky broadcast delivered at registration, so registering does not by itself
        // trigger listener calls or a sync.
        if (isInitialStickyBroadcast()) {
            return;
        }

        if (intent == null) {
            return;
        }
        final String action = intent.getAction();
        // Read once here on the receiver thread, so the posted listener calls get the availability
        // at broadcast time, not at the time the runnable runs.
        final boolean connected = isNetworkAvailable(context);
        DJLog.i(TAG, "onReceive: " + intent.getAction() + ", connected: " + connected);

        // The Wi-Fi and airplane-mode branches only log; only a connectivity broadcast notifies
        // listeners and posts an event.
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
            DJLog.log(TAG, "Wifi state changed: " + intent.getIntExtra(WifiManager.EXTRA_PREVIOUS_WIFI_STATE, -1)
                    + " -> " + intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, -1));
        }

        if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
            NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            if (networkInfo != null) {
                DJLog.log(TAG, "Wifi network changed: " + networkInfo.getDetailedState());
            }
        }


        if (Intent.ACTION_AIRPLANE_MODE_CHANGED.equals(action)) {
            int isAirplaneMode = Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0);
            DJLog.log(TAG, "onReceive AIRPLANE_MODE_CHANGED, isAirplaneMode = " + isAirplaneMode);
        }
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {

            DJLog.log(TAG, "connectivity_action changed,action: " + action);
            // The listeners and the NotifyCenter event (1 connected, 0 not) run in a runnable
            // posted through UiThreadHandler, after onReceive has returned.
            UiThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mListenerList != null) {
                        for (NetworkStateListener listener : mListenerList) {
                            if (listener != null) {
                                listener.changed(connected);
                            }
                        }
                    }
                    if (mHummerListenerList != null) {
                        for (NetworkStateListener listener : mHummerListenerList) {
                            if (listener != null) {
                                listener.changed(connected);
                            }
                        }
                    }

                    NotifyCenter.triggerEvent(NET_CHANGE_EVENT, connected ? 1 : 0);
                }
            });

            NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            // noConnect is only logged and does not change the connected value sent out.
            boolean noConnect = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
            DJLog.log(TAG, "noConnectivity: has "
                    + intent.hasExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY)
                    + ", value" + noConnect);

            int isAirplaneMode = Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0);

            boolean isSimReady = DeviceUtil.isSimReady(context);

            boolean isDataOn = isDataOn(context);
            // Type and subtype names are joined without a separator, e.g. "MOBILE" and "LTE" give
            // "MOBILELTE"; the string is empty when the intent carries no network info.
            String typeAndSubType = networkInfo == null ? "" : networkInfo.getTypeName() + networkInfo.getSubtypeName();
            DJLog.d(TAG, "Network changed, isConnect:" + connected + ", type:" + typeAndSubType + ", isAirplaneModeOn:" + (isAirplaneMode == 1) + ", isSimReady:" + isSimReady + ", isDataOn:" + isDataOn);

            NetworkConfigEvent curState = new NetworkConfigEvent();
            curState.isConnected = connected;
            curState.isAirplaneModeOn = isAirplaneMode == 1;
            curState.isSimReady = isSimReady;
            curState.isDataOn = isDataOn;
            curState.type = typeAndSubType;

            // A new event is posted on every connectivity broadcast, even when it equals the
            // previous one.
            EventManager.post(curState);
        }
        // A weak-net sync follows 300 ms later for every handled broadcast, whichever registered
        // action it carried.
        UiThreadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                NetworkStateManager.getInstance().syncNetWorkState();
            }
        }, 300);

    }

    public void startIntervalFetchNetState() {
        // The flag is set before the toggle is read, so the timer is attempted at most once per
        // process, even when the toggle disables it.
        if (!mHasStartInterval) {
            mHasStartInterval = true;
            IToggle toggle = Apollo.o("dj_weak_net_fetch_interval");
            int enable = toggle.c().k("enable", 1);
            int interval = toggle.c().k("interval", 30);
            // Starts only when enable is 1 and interval is at least 1 second. Example: interval 30
            // gives 30000 ms, with the first sync sent at once and later ones every 30 s. The
            // product is computed in int before widening, so it is exact only up to 2147483
            // seconds.
            if (enable == 1 && interval >= 1) {
                Message msg = new Message();
                msg.what = WHAT;
                long msgInterval = interval * 1000;
                msg.obj = msgInterval;
                mHandler.sendMessage(msg);
            }
        }
    }

    public int syncNetWorkState() {
        int finalState;
        // Any WeakNet type other than NORMAL, OFFLINE or WEAK maps to UN_KNOW.
        Type state = WeakNet.INSTANCE.detectWeakNet().getType();
        if (state == Type.NORMAL) {
            finalState = NET_STATE_NORMAL;
        } else if (state == Type.OFFLINE) {
            finalState = NET_STATE_OFFLINE;
        } else if (state == Type.WEAK) {
            finalState = NET_STATE_WEAK;
        } else {
            finalState = NET_STATE_UN_KNOW;
        }
        // Notifies only on a transition, but returns the current state on every call, so callers
        // can query it without triggering events.
        if (mLastNetWorkState != finalState) {
            NotifyCenter.triggerEvent(DID_RECEIVE_NET_STATE_CHANGE, finalState);
            mLastNetWorkState = finalState;
        }
        return finalState;
    }
}
