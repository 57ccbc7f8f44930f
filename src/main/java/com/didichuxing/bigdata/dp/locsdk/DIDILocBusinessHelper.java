/*
 * Process-wide facade that forwards business queries (offline, recent and historical fixes, packet
 * bytes, session id, cell token, Wi-Fi info) to the implementation installed by init. While no
 * implementation is set, these queries return empty lists, empty strings, an empty array or null.
 * init must run first: initImpl installs the implementation and stores the application context,
 * which registerReceiver and unregisterReceiver later use. The Wi-Fi and cell-token queries also
 * pass through checkApollo, which reads ApolloProxy.isBusinessInfoEnabled once and reuses the
 * answer. A providers-changed broadcast re-reads the location switch and, when it changed,
 * notifies every registered switch-off callback.
 */
package com.didichuxing.bigdata.dp.locsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;

import androidx.annotation.NonNull;

import com.didichuxing.bigdata.dp.locsdk.impl.v3.DIDILocBusinessHelperImpl;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DIDILocBusinessHelper implements IDIDILocBusinessHelper {
    /**
     * Set by initImpl; the forwarding methods read it through the synchronized getImpl and fall
     * back to empty results while it is null.
     */
    public IDIDILocBusinessHelper impl;
    /**
     * Application context stored by initImpl; registerReceiver and unregisterReceiver use it, so
     * init has to run before either of them.
     */
    public Context appContext;
    /**
     * Fires on LocationManager.PROVIDERS_CHANGED_ACTION once registerReceiver has run; it asks
     * PermissionSwitchUtils for the current switch state and hands it to onSwitchChanged, which
     * ignores repeats.
     */
    public final BroadcastReceiver providersReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean isLocationSwitchOff = PermissionSwitchUtils.getInstance().isLocationSwitchOff(context);
            DIDILocBusinessHelper.this.onSwitchChanged(isLocationSwitchOff);
            LogHelper.log("isLocationSwitchOff:" + isLocationSwitchOff);
        }
    };
    /**
     * Last switch state seen by onSwitchChanged; because it starts true, a first broadcast
     * reporting the switch on (false) notifies the callbacks, while a first report of off does
     * not.
     */
    public boolean locationSwitchOff = true;
    /**
     * Plain HashSet: add and remove are synchronized, and onSwitchChanged iterates over a copy
     * taken under the same lock.
     */
    public Set<LocationSwitchOffCallback> switchOffCallbacks = new HashSet<>();
    /**
     * apolloEnabled holds the remote-config answer; apolloChecked records that checkApollo already
     * fetched it, so later calls skip the query.
     */
    public boolean apolloEnabled;
    public boolean apolloChecked;


    /** Whether the app was last found without the location permission. */
    public volatile boolean permissionDenied;

    public void setPermissionDenied(boolean permissionDenied) {
        this.permissionDenied = permissionDenied;
    }

    /**
     * Created lazily through the holder class, whose static initializer the JVM runs once, on
     * first access.
     */
    public static DIDILocBusinessHelper getInstance() {
        return SingletonHolder.instance;
    }

    @Override
    public List<DIDILocation> getOfflineLocations(int amount) {
        // The implementation is read under the lock, but the call itself runs outside it; a fresh
        // empty list comes back while init has not run.
        IDIDILocBusinessHelper helper = getImpl();
        if (helper != null) {
            return helper.getOfflineLocations(amount);
        }
        return new ArrayList<>();
    }

    @Override
    public List<DIDILocation> getRecentLocations(int amount) {
        IDIDILocBusinessHelper helper = getImpl();
        if (helper != null) {
            return helper.getRecentLocations(amount);
        }
        return new ArrayList<>();
    }

    @Override
    public byte[] getPacketBytes() {
        IDIDILocBusinessHelper helper = getImpl();
        if (helper != null) {
            return helper.getPacketBytes();
        }
        // An empty array rather than null, so callers can read its length without a check.
        return new byte[]{};
    }

    @Override
    public List<LocDataDef.LocWifiInfo> getWifiInfos() {
        // Business-info gate: when remote config has it disabled, an empty list is returned
        // without touching the implementation.
        checkApollo();
        if (!apolloEnabled) {
            return new ArrayList<>();
        }
        IDIDILocBusinessHelper helper = getImpl();
        if (helper != null) {
            return helper.getWifiInfos();
        }
        return new ArrayList<>();
    }

    @Override
    public void destroy() {
        IDIDILocBusinessHelper helper = getImpl();
        if (helper != null) {
            helper.destroy();
        }
    }

    @Override
    public String getSessionId() {
        IDIDILocBusinessHelper helper = getImpl();
        if (helper != null) {
            return helper.getSessionId();
        }
        return "";
    }

    @Override
    public String getCellToken() {
        checkApollo();
        if (!apolloEnabled) {
            return "";
        }
        IDIDILocBusinessHelper helper = getImpl();
        if (helper != null) {
            return helper.getCellToken();
        }
        return "";
    }

    @Override
    public DIDILocation getLocationAt(int index) {

        IDIDILocBusinessHelper helper = getImpl();
        if (helper != null) {
            return helper.getLocationAt(index);
        }
        // Null, not an exception, when no implementation is installed, so callers must check the
        // result.
        return null;
    }

    @Override
    @Deprecated
    public List<DIDILocation> getHistory(int count) {

        IDIDILocBusinessHelper helper = getImpl();
        if (helper != null) {
            return helper.getHistory(count);
        }
        return new ArrayList<>();
    }

    /**
     * Joins each entry's toJson with commas inside brackets, e.g. two entries a and b give [a,b].
     * A disabled gate, a missing implementation, or a null or empty list all yield an empty string
     * rather than [].
     */
    public String getWifiInfoJson() {
        checkApollo();
        if (!apolloEnabled) {
            return "";
        }
        IDIDILocBusinessHelper helper = getImpl();
        if (helper != null) {
            List<LocDataDef.LocWifiInfo> list = helper.getWifiInfos();
            if (list != null && !list.isEmpty()) {
                StringBuilder sb = new StringBuilder();
                sb.append("[");
                for (int i = 0; i < list.size(); i++) {
                    if (i != 0) {
                        sb.append(",");
                    }
                    sb.append(list.get(i).toJson());
                }
                sb.append("]");
                return sb.toString();
            }
        }
        return "";
    }

    @Override
    public void init(Context context) {
        // Order matters: initImpl must install the implementation first, otherwise getImpl would
        // still be null and the inner init would be skipped.
        initImpl(context);
        IDIDILocBusinessHelper helper = getImpl();
        if (helper != null) {
            helper.init(context);
        }
    }

    public final synchronized IDIDILocBusinessHelper getImpl() {
        return impl;
    }

    /**
     * Synchronized: Apollo is queried once, and apolloEnabled is written before apolloChecked is
     * set.
     */
    public final synchronized void checkApollo() {
        if (!apolloChecked) {
            apolloEnabled = ApolloProxy.isBusinessInfoEnabled();
            apolloChecked = true;
        }
    }

    /**
     * Keeps the application context rather than the one passed in, so a short-lived context such
     * as an Activity is not held by this process-wide object.
     */
    public final synchronized void initImpl(@NonNull Context context) {
        LogHelper.log("initDefaultImpl DIDILocBusinessHelperImpl V3");
        impl = DIDILocBusinessHelperImpl.getInstance();
        appContext = context.getApplicationContext();
    }

    public void onSwitchChanged(boolean isOff) {
        // Only a real change notifies. Callbacks run outside the lock against a copy of the set,
        // so a callback may add or remove callbacks without a ConcurrentModificationException.
        if (isOff != locationSwitchOff) {
            List<LocationSwitchOffCallback> callbacks;
            synchronized (this) {
                callbacks = new ArrayList<>(switchOffCallbacks);
            }
            for (LocationSwitchOffCallback callback : callbacks) {
                callback.onChange(isOff);
            }
            // Written after the callbacks run, so while they run the field still holds the
            // previous state.
            locationSwitchOff = isOff;
        }
    }

    /**
     * Returns false only for null; adding a callback that is already present keeps a single entry
     * and still returns true.
     */
    public synchronized boolean addSwitchOffCallback(LocationSwitchOffCallback callback) {
        if (callback == null) {
            return false;
        }
        switchOffCallbacks.add(callback);
        return true;
    }

    public void registerReceiver() {
        // Registers through the stored application context; pair it with unregisterReceiver, since
        // the platform throws IllegalArgumentException when unregistering a receiver that is not
        // registered.
        IntentFilter filter = new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION);
        appContext.registerReceiver(providersReceiver, filter);
    }

    /**
     * Returns true even when the callback was not registered; only null gives false.
     */
    public synchronized boolean removeSwitchOffCallback(LocationSwitchOffCallback callback) {
        if (callback == null) {
            return false;
        }
        switchOffCallbacks.remove(callback);
        return true;
    }

    public void unregisterReceiver() {
        appContext.unregisterReceiver(providersReceiver);
    }

    private DIDILocBusinessHelper() {
    }

    public static class SingletonHolder {
        public static final DIDILocBusinessHelper instance = new DIDILocBusinessHelper();
    }

    /**
     * onChange receives true when the location switch has just turned off.
     */
    public interface LocationSwitchOffCallback {
        void onChange(boolean isOffSwitch);
    }
}
