/*
 * Carries locations and business states between the SDK and a Bluetooth transfer module. Outgoing
 * fixes enter through handleLocation, are throttled on the work handler and encoded by
 * sendLocation as a string map. Incoming maps reach onReceivedDataChanged, are parsed into
 * BluetoothLocation objects and passed to listeners on the work handler. BizManager state changes
 * are mapped to integer codes and forwarded. Nothing is sent before start, since each send path
 * returns while transferManager is null.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import android.content.Context;
import android.os.SystemClock;

import com.didichuxing.bigdata.dp.locsdk.ApolloProxy;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.LogHelper;
import com.didichuxing.bigdata.dp.locsdk.Utils;
import com.didichuxing.bigdata.dp.locsdk.biz.BizManager;
import com.didichuxing.bigdata.dp.locsdk.biz.BizState;
import com.didichuxing.bigdata.dp.locsdk.biz.BizStateListener;
import com.didichuxing.foundation.spi.ServiceLoader;
import com.weltetor.loc.transfer.adapter.BTLocTransferManager;
import com.weltetor.loc.transfer.adapter.IBTServiceInfoProvider;
import com.weltetor.loc.transfer.adapter.IBamaiLogInterface;
import com.weltetor.loc.transfer.adapter.ILocService;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 通过蓝牙传输模块收发定位数据，并同步业务状态
 */
public class BluetoothTransferManager implements ILocService, BizStateListener {

    /**
     * Both flags are read once, when the class is initialised, so later ApolloProxy values do not
     * change which singleton is chosen.
     */
    public static final boolean ENABLED
            = ApolloProxy.getInstance().isBluetoothTransferEnabled();

    public static final boolean ENABLED_AT_USER_OFF
            = ApolloProxy.getInstance().isBluetoothTransferAtUserOffEnabled();

    public static final IBTServiceInfoProvider serviceInfoProvider
            = ServiceLoader.load(IBTServiceInfoProvider.class).get();

    public static final String KEY_LNG                     = "lng";
    public static final String KEY_LAT                     = "lat";
    public static final String KEY_SOURCE                  = "source";
    public static final String KEY_ACCURACY                = "accuracy";
    public static final String KEY_BEARING                 = "bearing";
    public static final String KEY_SPEED                   = "speed";
    public static final String KEY_ALTITUDE                = "altitude";
    public static final String KEY_TIMESTAMP_LOC           = "timestamp_loc";
    public static final String KEY_TIMESTAMP_MOBILE        = "timestamp_mobile";

    /**
     * With lastSendTime at 10,000 ms, a fix handled at 10,800 ms is dropped because 800 is not
     * above 830; a fix at 10,831 ms is sent.
     */
    public static final long THROTTLE_INTERVAL_MS = 830;

    public static BluetoothTransferManager getInstance() {
        LogHelper.logInternal("[Bluetooth] apollo : START_BLUETOOTH_TRANSFER = " + ENABLED, true);
        return InstanceHolder.INSTANCE;
    }

    public BluetoothTransferManager() {
    }

    public static class InstanceHolder {
        /**
         * The choice is deferred until the first getInstance call. When disabled, the singleton is
         * the empty wrapper, whose start, stop, handleLocation and listener methods do nothing.
         */
        public static final BluetoothTransferManager INSTANCE = isEnabled() ? new BluetoothTransferManager() : new EmptyBluetoothTransferManagerWrapper();
    }

    public BTLocTransferManager transferManager;

    public Context context;

    /**
     * Holds the elapsed-realtime milliseconds of the last send. Starting at 0 lets the first fix
     * through once uptime exceeds 830 ms. Only sendLocation updates it, so fixes it rejects do not
     * restart the throttle window.
     */
    public long lastSendTime = 0;

    public static boolean isEnabled() {
        return ENABLED;
    }

    public static boolean isEnabledAtUserOff() {
        return ENABLED_AT_USER_OFF;
    }

    public interface BluetoothLocationListener {
        void onLocationReceived(BluetoothLocation location);
    }

    /**
     * The list is copy-on-write, so the delivery loop iterates a snapshot and is not disturbed by
     * add or remove calls.
     */
    public CopyOnWriteArrayList<BluetoothLocationListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * The check and the add are synchronized together, so one listener is not registered twice.
     */
    public synchronized void addListener(BluetoothLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(BluetoothLocationListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onReceivedDataChanged(int key, Map<String, String> map) {
        LogHelper.log("[Bluetooth] onReceivedDataChanged:" + key + " " + map.toString());
        // Key 1 is the location channel, the same key sendLocation passes to setLocData. A missing
        // or non-numeric field makes valueOf throw; the catch logs it and no listener is called.
        if (key == 1) {
            try {
                final BluetoothLocation location = new BluetoothLocation();
                location.setLongitude(Float.valueOf(map.get(KEY_LNG)));
                location.setLatitude(Float.valueOf(map.get(KEY_LAT)));
                location.setAccuracy(Float.valueOf(map.get(KEY_ACCURACY)));
                location.setBearing(Float.valueOf(map.get(KEY_BEARING)));
                location.setSpeed(Float.valueOf(map.get(KEY_SPEED)));
                location.setAltitude(Float.valueOf(map.get(KEY_ALTITUDE)));
                location.setTimestampLoc(Long.valueOf(map.get(KEY_TIMESTAMP_LOC)));
                location.setTimestampMobile(Long.valueOf(map.get(KEY_TIMESTAMP_MOBILE)));
                location.setSource(Byte.valueOf(map.get(KEY_SOURCE)));

                location.setLocalElapsedRealtime(SystemClock.elapsedRealtime());
                location.setLocalTime(System.currentTimeMillis());

                // Rejects non-positive latitude or longitude, a source code outside 0 to 4, and a
                // bearing outside 0 to 360 inclusive.
                if (location.getLatitude() <= 0
                    || location.getLongitude() <= 0
                    || !location.isSourceValid()
                    || location.getBearing() < 0
                    || location.getBearing() > 360) {
                    LogHelper.logInternal("[Bluetooth] onReceivedDataChanged: location error", true);
                    return;
                }

                // Delivery is posted, so listeners run on the work handler thread rather than on
                // this callback's thread.
                ThreadDispatcher.getWorkHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        for (BluetoothLocationListener listener : listeners) {
                            listener.onLocationReceived(location);
                        }
                    }
                });
            } catch (Exception e) {
                LogHelper.logInternal("[Bluetooth] onReceivedDataChanged exception:" + e.getMessage(), true);
            }
        }
    }

    /**
     * Returns without sending, and without touching lastSendTime, unless the manager is started,
     * Utils.isLocationInRange passes, the coordinate type is 1 and the provider is known.
     */
    public final void sendLocation(DIDILocation location) {
        if (this.transferManager == null) {
            return;
        }
        if (location == null) {
            return;
        }
        if (!Utils.isLocationInRange(location)) {
            return;
        }
        if (location.getCoordinateType() != 1) {
            return;
        }
        byte source = BluetoothLocation.sourceOf(location);
        if (source == BluetoothLocation.SOURCE_UNKNOWN) {
            return;
        }
        // Each value goes out as a string under the KEY_ constant that onReceivedDataChanged reads
        // back. The source travels as its decimal byte, for example GPS as "0".
        HashMap<String, String> map = new HashMap<>();
        map.put(KEY_LNG, String.valueOf(Utils.doubleToFloat(location.getLongitude())));
        map.put(KEY_LAT, String.valueOf(Utils.doubleToFloat(location.getLatitude())));
        map.put(KEY_SOURCE, String.valueOf(source));
        map.put(KEY_ACCURACY, String.valueOf(location.getAccuracy()));
        map.put(KEY_BEARING, String.valueOf(location.getBearing()));
        map.put(KEY_SPEED, String.valueOf(location.getSpeed()));
        map.put(KEY_ALTITUDE, String.valueOf(Utils.doubleToFloat(location.getAltitude())));
        map.put(KEY_TIMESTAMP_LOC, String.valueOf(location.getTime()));
        map.put(KEY_TIMESTAMP_MOBILE, String.valueOf(location.getLocalTime()));
        this.transferManager.setLocData(1, map);
        this.lastSendTime = SystemClock.elapsedRealtime();
    }

    /**
     * The time check runs inside the posted task, on the same thread where these sends update
     * lastSendTime.
     */
    public void handleLocation(final DIDILocation location) {
        ThreadDispatcher.getWorkHandler().post(new Runnable() {
            @Override
            public void run() {
                long curElapsedRealtimeMillis = SystemClock.elapsedRealtime();
                if (curElapsedRealtimeMillis - lastSendTime > THROTTLE_INTERVAL_MS) {
                    sendLocation(location);
                }
            }
        });
    }

    /**
     * Maps each handled state to a code from 0 to 6. Any other state yields Integer.MIN_VALUE,
     * which onStateChanged drops. A null state throws at the switch.
     */
    public final int mapBizState(BizState state) {
        switch(state) {
            case USER_DRIVER_START_OFF:
                return 0;
            case USER_DRIVER_END_OFF:
                return 1;
            case ORDER_PICKUP:
                return 2;
            case ORDER_WAIT:
                return 3;
            case ORDER_ONTRIP:
                return 4;
            case ORDER_COMPLETE:
                return 5;
            case ORDER_CANCEL:
                return 6;
            default:
                return Integer.MIN_VALUE;
        }
    }

    @Override
    public void onStateChanged(BizState state, String oid, String driverId) {
        final int stateCode = mapBizState(state);
        // The checks run inside the task, so a stop between the post and the run leaves
        // transferManager null and the state is dropped.
        ThreadDispatcher.getWorkHandler().post(new Runnable() {
            @Override
            public void run() {
                if (transferManager == null) {
                    return;
                }
                if (stateCode == Integer.MIN_VALUE) {
                    return;
                }
                // When both a provider and a context exist and the driver recorder service is not
                // in use, the state is forwarded only if ENABLED_AT_USER_OFF is set. Without a
                // provider or a context, it is forwarded without this check.
                if (serviceInfoProvider != null && context != null) {
                    if (serviceInfoProvider.useDriverRecorderService(context)) {
                        LogHelper.log("useDriverRecorderService: true");
                    } else {
                        LogHelper.log("useDriverRecorderService: false");
                        if(!isEnabledAtUserOff()){
                            LogHelper.log("START_BLUETOOTH_TRANSFER_AT_USER_OFF:"+isEnabledAtUserOff());
                            return;
                        }
                    }
                }
                transferManager.notifyStateChanged(stateCode);
            }
        });
    }

    /**
     * The module is registered and started before the BizManager listener is added, so state
     * changes arrive only after transferManager is set.
     */
    public void start(Context context) {
        this.context = context;
        this.transferManager = BTLocTransferManager.getInstance();
        this.transferManager.addLocService(this);
        this.transferManager.setLogger(new IBamaiLogInterface() {
            @Override
            public void log(String s) {
                LogHelper.logIfEnabled(s);
            }

            @Override
            public void info(String s) {
                LogHelper.log(s);
            }
        });
        this.transferManager.start();
        BizManager.getInstance().addListener(this);
    }

    /**
     * Call only after start, since transferManager is used here without a null check. Clearing it
     * makes queued send and state tasks return early.
     */
    public void stop() {
        BizManager.getInstance().removeListener(this);
        this.transferManager.removeLocService(this);
        this.transferManager.stop();
        this.transferManager = null;
        this.context = null;
    }

    /**
     * The constructor is private, so only InstanceHolder creates this wrapper. Because start does
     * nothing, transferManager stays null and the inherited sendLocation and onStateChanged tasks
     * return early.
     */
    public static class EmptyBluetoothTransferManagerWrapper extends BluetoothTransferManager {
        private EmptyBluetoothTransferManagerWrapper() {}

        @Override
        public synchronized void removeListener(BluetoothLocationListener listener) {

        }

        @Override
        public synchronized void addListener(BluetoothLocationListener listener) {

        }

        public void handleLocation(final DIDILocation location) {

        }

        @Override
        public void start(Context context) {

        }

        @Override
        public void stop() {

        }
    }
}
