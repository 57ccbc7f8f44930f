/*
 * Owns a fused location provider, feeds it GPS fixes, GNSS status, extended GPS info, Bluetooth
 * locations and wifi locations, and fans the fused results out to registered FLPListeners on the
 * callback dispatcher thread. The providers start when the first listener is added and stop when
 * the set becomes empty; both steps are synchronized with the set change. setContext must be
 * called before the first addListener, otherwise startProviders does nothing and the feed methods
 * stay no-ops because fusionProvider is still null. firstLocation marks the first fused fix of
 * each started session, and lastLocation keeps the previous GPS fix for stale detection and
 * reporting.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.telvevan.common.tracesdk.TraceUtils;
import com.didi.flp.BuildConfig;
import com.didi.flp.FLPLocationListener;
import com.didi.flp.FusionLocationProvider;
import com.didi.flp.IBamaiLogInterface;
import com.didichuxing.bigdata.dp.locsdk.ApolloProxy;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.LogHelper;
import com.didichuxing.bigdata.dp.locsdk.OSLocationWrapper;
import com.didichuxing.bigdata.dp.locsdk.PermissionSwitchUtils;
import com.didichuxing.bigdata.dp.locsdk.UgcLogUploadManager;
import com.didichuxing.bigdata.dp.locsdk.check.LocationStabilityCheckManager;
import com.didichuxing.bigdata.dp.locsdk.common.DLocation;
import com.didichuxing.bigdata.dp.locsdk.common.DidiWifiLocation;

import java.util.Objects;
import java.util.concurrent.CopyOnWriteArraySet;

public class FLPManager {

    public static class InstanceHolder {
        public static final FLPManager instance = new FLPManager();
    }

    public static FLPManager getInstance(){
        return InstanceHolder.instance;
    }

    public static final int STATUS_UNKNOWN = -1;
    public static final int STATUS_IDLE = 0;
    public static final int STATUS_ACTIVE = 1;
    public static final int STATUS_FAILED = 2;

    /**
     * Returns the provider's own mode while one exists, and STATUS_UNKNOWN (-1) before start or
     * after stop.
     */
    public int getProviderState() {
        if (fusionProvider != null) {
            return fusionProvider.getMode();
        }

        return STATUS_UNKNOWN;
    }

    public FusionLocationProvider fusionProvider;
    public GpsManager gpsManager;
    public BluetoothTransferManager bluetoothManager;
    public Context context;
    public boolean firstLocation = true;
    public OSLocationWrapper lastLocation = null;

    public void setContext(Context context){
        this.context = context;
    }

    public GpsManager.GPSListener gpsListener = new GpsManager.GPSListener() {
        @Override
        public void onGpsLocation(OSLocationWrapper wrapper) {
            // Feeding is skipped when USE_MAP_PREFIX_ALIAS is set, but lastLocation is still
            // updated below.
            if (fusionProvider != null && !BuildConfig.USE_MAP_PREFIX_ALIAS) {
                if (gpsManager != null) {
                    fusionProvider.onGnssStatusChanged(gpsManager.getGnssStatus(), gpsManager.getGnssTimestamp());
                }
                // -1 stands for an unknown source when there is no GPS manager.
                int sourceType = gpsManager != null ? gpsManager.getLocationSourceType() : -1;

                fusionProvider.onGcjDLocation(
                        new DLocation(wrapper.getLocation()),
                        sourceType);
                if (lastLocation != null) {
                    if (ApolloProxy.getStaleThresholdSec() > 0) {
                        // Timestamps are compared in milliseconds against a threshold in seconds.
                        // Example with a threshold of 10: fixes at 1000000 and 1012000 differ by
                        // 12000 > 10000, so the current permission status code is pushed to the
                        // provider.
                        if (wrapper.getTimestamp() - lastLocation.getTimestamp() > ApolloProxy.getStaleThresholdSec() * 1000L) {
                            fusionProvider.onStatusCode(PermissionSwitchUtils.getInstance().getPermissionCode(context));
                        }
                    }
                }
                fusionProvider.onOrderPoi(LocationStorage.getInstance().getOrderPoi());
            }

            // Updated after the comparison above, so it always holds the previous fix during that
            // check.
            lastLocation = wrapper;
        }
    };

    public GpsManager.GpsExtendInfoListener gpsExtendInfoListener = new GpsManager.GpsExtendInfoListener() {
        @Override
        public void onExtendInfo(String info, long elapsedTime) {
            if (fusionProvider != null) {
                fusionProvider.onTimestampedEvent(elapsedTime, info);
            }
        }

        @Override
        public void onExtendInfoUnavailable() {
        }
    };

    public BluetoothTransferManager.BluetoothLocationListener bluetoothListener = new BluetoothTransferManager.BluetoothLocationListener() {
        @Override
        public void onLocationReceived(BluetoothLocation btLocation) {
            if (fusionProvider != null && bluetoothListener != null) {
                Location location = btLocation.toLocation();
                Bundle extras = new Bundle();
                // The Bluetooth side's elapsed realtime and source byte travel in the extras under
                // these keys; setExtras replaces any extras the converted Location had.
                extras.putLong("didi_bt_loc_elapsed_realtime", btLocation.getLocalElapsedRealtime());
                extras.putByte("didi_bt_loc_source", btLocation.getSource());

                location.setExtras(extras);
                fusionProvider.onRawLocation(location);
            }
        }
    };

    /**
     * A copy-on-write set lets dispatch iterate on the callback thread while listeners are added
     * or removed, and adding an existing listener has no effect.
     */
    public CopyOnWriteArraySet<FLPListener> listeners = new CopyOnWriteArraySet<>();

    private FLPManager() {
    }

    public final void dispatchLocation(Location location) {
        for (FLPListener listener : listeners) {
            listener.onLocationChanged(location);
        }
    }

    public final void dispatchDLocation(DLocation dLocation) {
        for (FLPListener listener : listeners) {
            listener.onDLocationChanged(dLocation);
        }
    }

    public synchronized void removeListener(FLPListener listener) {
        listeners.remove(listener);
        // Runs whenever the set is empty after removal, even if it was already empty;
        // stopProviders handles null fields.
        if (listeners.isEmpty()) {
            stopProviders();
            LogHelper.log("removeListenFLP stop");
        }
    }

    public synchronized void addListener(FLPListener listener) {
        // Providers are started before the first listener is inserted; later adds see a non-empty
        // set and skip the start.
        if (listeners.isEmpty()) {
            startProviders();
            LogHelper.log("requestListenFLP start");
        }
        listeners.add(listener);
    }

    public void setNaviStopInfo(int streetId) {
        if (fusionProvider != null) {
            fusionProvider.setSensorMode(streetId);
        } else {
            LogHelper.log("FLPManager::setNaviStopInfo mFLPProvider is null");
        }

    }

    /**
     * The application context is handed to the provider so it does not hold the caller's context.
     */
    public final void startProviders(){
        if (context != null){
            ThreadDispatcher.getGpsDispatcher().start();
            fusionProvider = FusionLocationProvider.getInstance(context.getApplicationContext());

            fusionProvider.setLogger(new IBamaiLogInterface() {
                @Override
                public void logInfo(String log) {
                    LogHelper.log(log);
                }

                @Override
                public void logError(String log) {
                    UgcLogUploadManager.getInstance().addLog(log);
                }

                @Override
                public void log(String log) {
                    LogHelper.logIfEnabled(log);
                }
            });
            
            fusionProvider.setLocationListener2(new FLPLocationListener() {
                @Override
                public void onError(int i) {
                }

                @Override
                public void onDLocationChanged(final DLocation dLocation) {
                    LocNTPHelper.syncWithDLocation(dLocation);

                    // Sync low confidence flag
                    if (!Objects.equals(dLocation.getSource(), "flp-inertial")) {
                        DIDILocationLowConfidenceHelper.getInstance().setLowConfidenceFlag(false);
                    }

                    // Runs on the provider's callback thread before the dispatch is posted, and
                    // only the first fused fix after a start passes true.
                    reportLocation(dLocation, firstLocation);
                    firstLocation = false;
                    // Listeners run on the callback dispatcher thread rather than the provider's
                    // thread.
                    ThreadDispatcher.getCallbackDispatcher().post(new Runnable() {
                        @Override
                        public void run() {
                            dispatchDLocation(dLocation);
                        }
                    });
                }

                @Override
                public void onLocationChanged(final Location location) {
                    LocNTPHelper.syncWithLocation(location);

                    // Reset
                    DIDILocationLowConfidenceHelper.getInstance().setLowConfidenceFlag(false);

                    ThreadDispatcher.getCallbackDispatcher().post(new Runnable() {
                        @Override
                        public void run() {
                            dispatchLocation(location);
                        }
                    });
                }

            });
            fusionProvider.onSourceName(TraceUtils.getSourceName(context));
            // The logger, listener and source name are set before start2, and the GPS and
            // Bluetooth feeds are attached after it, so their callbacks find a non-null provider.
            fusionProvider.start2();

            gpsManager = GpsManager.getInstance();
            gpsManager.init(context);
            gpsManager.addGpsListener(gpsListener);
            gpsManager.addExtendInfoListener(gpsExtendInfoListener);

            bluetoothManager = BluetoothTransferManager.getInstance();
            bluetoothManager.addListener(bluetoothListener);

            // Tells the stability checker that a collection cycle has started.
            LocationStabilityCheckManager.INSTANCE.onCycleEnd();
        }
    }

    /**
     * Clears every field so the feed callbacks and feedWifiLocation become no-ops. It resets
     * firstLocation for the next session but keeps lastLocation.
     */
    public final void stopProviders(){
        LogHelper.logIfEnabled("FLPManager stop mFLPProvider=" + fusionProvider + " mGpsManager=" + gpsManager);
        ThreadDispatcher.getGpsDispatcher().stop();
        if (gpsManager != null){
            gpsManager.removeGpsListener(gpsListener);
            gpsManager.removeExtendInfoListener(gpsExtendInfoListener);
            gpsManager = null;
        }
        if (fusionProvider != null){
            fusionProvider.stop3();
            fusionProvider = null;
        }
        if (bluetoothManager != null) {
            bluetoothManager.removeListener(bluetoothListener);
            bluetoothManager = null;
        }
        LocationStabilityCheckManager.INSTANCE.onCollectionPaused();
        firstLocation = true;
    }

    public interface FLPListener {

        void onDLocationChanged(DLocation dLocation);

        void onLocationChanged(Location location);

        void onStatusChanged(int status);
    }

    public final void reportLocation(DLocation location, boolean firstLocation) {
        // This gate uses the flp module's own config, not the locsdk ApolloProxy used elsewhere
        // here.
        if (!com.didi.flp.utils.ApolloProxy.getInstance().getFlpConfig().enabled) return;
        // The previous raw GPS location, or null before any GPS fix, is sent with the fused one.
        DIDIRTDRequesterHelper.updateGps(context, lastLocation==null? null: lastLocation.getLocation(), location, firstLocation);
    }

    public void feedWifiLocation(DIDILocation loc) {
        // Wifi locations that arrive while no provider is running are dropped.
        if (fusionProvider != null) {
            DidiWifiLocation wifiLoc = loc.toWifiLocation();
            fusionProvider.onWifiLocation(wifiLoc);
        }
    }
}
