package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.didichuxing.bigdata.dp.locsdk.BuildConfig;
import com.didichuxing.bigdata.dp.locsdk.Config;
import com.didichuxing.bigdata.dp.locsdk.DIDILocBusinessHelper;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationListener;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.bigdata.dp.locsdk.DIDIScene;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;
import com.didichuxing.bigdata.dp.locsdk.IDIDILocationManager;
import com.didichuxing.bigdata.dp.locsdk.LogHelper;
import com.didichuxing.bigdata.dp.locsdk.recover.LocRecoveryManager;
import com.didichuxing.omega.sdk.Omega;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.reversegeo.ReverseGeoResult;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The location SDK behind {@link com.didichuxing.bigdata.dp.locsdk.DIDILocationManager}: keeps the
 * registered listeners with their update intervals, runs the platform's satellite and network
 * providers while any listener is registered, and hands each fix to every listener whose interval
 * has passed since its last one. A listener registered while a fix is still fresh gets it at
 * once. Each fix also goes to the SDK's stores: the GPS or network manager by provider, and the
 * location storage (recent fixes, the location cache), which it starts with the business helper.
 * Locating needs the location permission the permission strategy asks for; without it a
 * registration is kept and answered with error 101. While locating, the location strategy runs
 * beside the providers ({@link LocConfessor}): satellite fixes reach the listeners through it
 * (with the satellite count and signal level it adds), and a listener that hears nothing within
 * its interval is answered by it (network locate, the platform's network fix, or the error).
 */
public class DIDILocationManagerImpl implements IDIDILocationManager {

    public static final int STATE_IDLE = 0;
    public static final int STATE_RUNNING = 1;
    public static final int STATE_FROZEN = 2;

    static final int ERR_NONE = 0;
    static final int ERR_NO_PERMISSION = 101;

    /** The app the requests are made for: its package name, set when the SDK is first created. */
    public static String appId = "";

    private static volatile DIDILocationManagerImpl instance;
    private static Context appContext;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<LocationListenerWrapper> listeners = new CopyOnWriteArrayList<>();
    private final LocationListener platformListener = new LocationListener() {
        @Override
        public void onLocationChanged(@NonNull Location location) {
            onPlatformLocation(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(@NonNull String provider) {
            dispatchStatus(provider, 1, "enabled");
        }

        @Override
        public void onProviderDisabled(@NonNull String provider) {
            dispatchStatus(provider, 0, "disabled");
        }
    };

    private final LocConfessor confessor;
    /** The satellite fix the strategy handed on while a platform fix is being handled. */
    private DIDILocation strategyFix;
    /** A platform fix is being handed to the strategy (main thread). */
    private boolean inPlatformFix;
    private volatile boolean degraded;
    private volatile boolean running;
    private volatile boolean frozen;
    private volatile DIDILocation lastLocation;
    private volatile int errorCode = ERR_NONE;
    private volatile String traceId = "";
    private boolean forceGps;
    private boolean foreground = true;
    private boolean backgroundMode;
    private boolean cellScanEnabled = true;
    private int locateIntervalMs;
    private String key;
    private String token;
    private String sceneTag;
    private String cityId;
    private Object userData;
    private File logDir;
    private ReverseGeoResult reverseGeoResult;

    private DIDILocationManagerImpl(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        appId = appContext.getPackageName();
        StatusBroadcastManager.getInstance().init(appContext);
        LocationStorage.getInstance().init(appContext);
        LocCacheManager.getInstance().init(appContext);
        DIDILocBusinessHelper.getInstance().init(appContext);
        confessor = new LocConfessor(appContext, new LocationUpdateInternalListener() {
            @Override
            public void onLocationUpdate(final DIDILocation location, long time) {
                if (inPlatformFix && Looper.myLooper() == Looper.getMainLooper()) {
                    strategyFix = location;
                    return;
                }
                // a fix the strategy makes on its own (the fusion feed's) goes out as it comes
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (running) {
                            onFix(location, location.getProvider());
                        }
                    }
                });
            }

            @Override
            public void onLocationError3(final ErrInfo error, long time) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (LocationListenerWrapper wrapper : listeners) {
                            wrapper.getListener().onLocationError(error.getErrNo(), error);
                        }
                    }
                });
            }
        });
    }

    /** The manager, made with the context on first call; null while none is made and no context given. */
    public static DIDILocationManagerImpl getInstance(Context context) {
        if (instance == null && context == null) {
            return null;
        }
        if (instance == null) {
            synchronized (DIDILocationManagerImpl.class) {
                if (instance == null) {
                    instance = new DIDILocationManagerImpl(context);
                }
            }
        }
        return instance;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static Context getContext() {
        return appContext;
    }

    @Override
    public int registerListener(DIDILocationListener listener) {
        return registerListenerWithOption(listener, getUpdateOption());
    }

    @Override
    public int registerListenerWithTag(DIDILocationListener listener, String tag) {
        DIDILocationUpdateOption option = getUpdateOption();
        option.setModuleKey(tag);
        return registerListenerWithOption(listener, option);
    }

    @Override
    public int registerListenerWithScene(DIDILocationListener listener, String scene) {
        DIDILocationUpdateOption option = getUpdateOption();
        option.setScene(scene);
        return registerListenerWithOption(listener, option);
    }

    /**
     * Registers the listener with the option's interval (a listener registered again takes the
     * new option). Returns 0, or 101 when the permission is missing: the listener then stays
     * registered and hears the error, and fixes come once locating can start.
     */
    @Override
    public int registerListenerWithOption(DIDILocationListener listener, DIDILocationUpdateOption option) {
        if (listener == null) {
            return ERR_NONE;
        }
        if (option == null || option.getInterval() == null) {
            option = getUpdateOption();
        }
        removeWrappers(listener);
        final LocationListenerWrapper wrapper = new LocationListenerWrapper(listener, option);
        listeners.add(wrapper);
        if (!isPermissionGranted()) {
            errorCode = ERR_NO_PERMISSION;
            final ErrInfo err = new ErrInfo(ERR_NO_PERMISSION);
            err.setErrMessage("no location permission");
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    wrapper.getListener().onLocationError(err.getErrNo(), err);
                }
            });
            return ERR_NO_PERMISSION;
        }
        final DIDILocation last = lastLocation;
        if (last != null && last.isEffective()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listeners.contains(wrapper)) {
                        deliver(wrapper, last, System.currentTimeMillis());
                    }
                }
            });
        }
        frozen = false;
        restart();
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                answerIfSilent(wrapper);
            }
        }, option.getInterval().getValue());
        return ERR_NONE;
    }

    /** A listener that has heard no fix yet is answered by the strategy. */
    private void answerIfSilent(final LocationListenerWrapper wrapper) {
        if (!running || !listeners.contains(wrapper) || wrapper.getLocation() != null) {
            return;
        }
        confessor.retrieveLocation(new LocConfessor.RetrieveLocationCallback() {
            @Override
            public void onLocationChanged(final DIDILocation location) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (location != null && listeners.contains(wrapper) && wrapper.getLocation() == null) {
                            deliver(wrapper, location, System.currentTimeMillis());
                        }
                    }
                });
            }

            @Override
            public void onLocationError(final int errCode, final ErrInfo errInfo) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listeners.contains(wrapper) && wrapper.getLocation() == null) {
                            wrapper.getListener().onLocationError(errCode, errInfo);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void removeLocationUpdates(DIDILocationListener listener) {
        if (listener == null) {
            return;
        }
        removeWrappers(listener);
        if (listeners.isEmpty()) {
            stopProviders();
        } else if (running) {
            restart();
        }
    }

    public void removeAllListeners() {
        listeners.clear();
        stopProviders();
    }

    private void removeWrappers(DIDILocationListener listener) {
        List<LocationListenerWrapper> gone = new ArrayList<>();
        for (LocationListenerWrapper wrapper : listeners) {
            if (wrapper.getListener() == listener) {
                gone.add(wrapper);
            }
        }
        listeners.removeAll(gone);
    }

    /** Starts the providers for the registered listeners, or restarts them with a new interval. */
    @Override
    public void start() {
        frozen = false;
        restart();
    }

    /** Stops locating; registered listeners stay and locating goes on with {@link #resume()}. */
    @Override
    public void stop() {
        stopProviders();
        frozen = !listeners.isEmpty();
    }

    @Override
    public void resume() {
        if (!listeners.isEmpty()) {
            start();
        }
    }

    @Override
    public boolean isFrozen() {
        return frozen;
    }

    private void restart() {
        if (listeners.isEmpty() || !isPermissionGranted()) {
            return;
        }
        LocationManager lm = locationManager();
        if (lm == null) {
            return;
        }
        lm.removeUpdates(platformListener);
        long interval = shortestInterval();
        boolean requested = false;
        for (String provider : providers()) {
            try {
                if (lm.getProvider(provider) != null) {
                    lm.requestLocationUpdates(provider, interval, 0f, platformListener, Looper.getMainLooper());
                    requested = true;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // the provider is not offered here or not allowed; the others still run
            }
        }
        if (requested) {
            confessor.start(interval, degraded);
        }
        if (requested && !running) {
            running = true;
            traceId = UUID.randomUUID().toString();
            StatusBroadcastManager.getInstance().broadcastStatus("state", STATE_RUNNING);
        }
    }

    /**
     * Rebuilds locating after the SDK's work thread crashed: the providers stop at once and start
     * again after the delay for the registered listeners, unless locating was stopped meanwhile,
     * with the degraded strategy after a degraded recovery (the normal one after a restart). NONE
     * and GIVE_UP leave locating as it is.
     */
    public void recover(LocRecoveryManager.RecoveryStrategy strategy, String reason, int delayMs) {
        if (strategy != LocRecoveryManager.RecoveryStrategy.RESTART
                && strategy != LocRecoveryManager.RecoveryStrategy.DEGRADE) {
            return;
        }
        LogHelper.log("recover " + strategy + " after " + reason);
        stopProviders();
        degraded = strategy == LocRecoveryManager.RecoveryStrategy.DEGRADE;
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!frozen) {
                    restart();
                }
            }
        }, delayMs);
    }

    private void stopProviders() {
        LocationManager lm = locationManager();
        if (lm != null) {
            lm.removeUpdates(platformListener);
        }
        confessor.stop();
        if (running) {
            running = false;
            StatusBroadcastManager.getInstance().broadcastStatus("state", STATE_IDLE);
        }
    }

    /** Satellites unless the mode saves GPS power, and the network unless GPS is forced. */
    private List<String> providers() {
        List<String> providers = new ArrayList<>();
        if (forceGps || Config.getLocateMode() == Config.LocateMode.HIGH_ACCURATE) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        if (!forceGps) {
            providers.add(LocationManager.NETWORK_PROVIDER);
        }
        return providers;
    }

    private long shortestInterval() {
        long interval = Long.MAX_VALUE;
        for (LocationListenerWrapper wrapper : listeners) {
            interval = Math.min(interval, wrapper.getOption().getInterval().getValue());
        }
        if (locateIntervalMs > 0) {
            interval = Math.min(interval, locateIntervalMs);
        }
        return interval;
    }

    void onPlatformLocation(Location location) {
        if (location == null) {
            return;
        }
        DIDILocation fix = DIDILocation.createFromLocation(location);
        if (!fix.isValid()) {
            return;
        }
        errorCode = ERR_NONE;
        if (LocationManager.GPS_PROVIDER.equals(location.getProvider())) {
            strategyFix = null;
            inPlatformFix = true;
            try {
                GpsManager.getInstance().onLocationChanged(location);
            } finally {
                inPlatformFix = false;
            }
            if (strategyFix != null) {
                fix = strategyFix;
                strategyFix = null;
            } else if (GPSFLPUnifier.getInstance().isFusing()) {
                // the fusion feed makes the satellite fixes now; this one went to it
                return;
            }
        } else if (LocationManager.NETWORK_PROVIDER.equals(location.getProvider())) {
            OSNLPManager.getInstance().onLocationChanged(location);
        }
        onFix(fix, location.getProvider());
    }

    /** The SDK's fix: kept as the last, stored, and given to each listener that is due one. */
    private void onFix(DIDILocation fix, String provider) {
        lastLocation = fix;
        LocationStorage.getInstance().updateCurrentLocation(fix, provider);
        long now = System.currentTimeMillis();
        for (LocationListenerWrapper wrapper : listeners) {
            // a fix counts as due a little early, so that a 1 s listener isn't skipped on jitter
            long interval = wrapper.getOption().getInterval().getValue();
            if (wrapper.getLastTime() == 0 || now - wrapper.getLastTime() >= interval * 9 / 10) {
                deliver(wrapper, fix, now);
            }
        }
    }

    private void deliver(LocationListenerWrapper wrapper, DIDILocation fix, long now) {
        wrapper.setLocation(fix);
        wrapper.setLastTime(now);
        wrapper.getListener().onLocationChanged(DIDILocation.copyOf(fix));
    }

    private void dispatchStatus(String provider, int status, String message) {
        for (LocationListenerWrapper wrapper : listeners) {
            wrapper.getListener().onStatusUpdate(provider, status, message);
        }
    }

    @Nullable
    private LocationManager locationManager() {
        return appContext == null ? null : (LocationManager) appContext.getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public DIDILocationUpdateOption getUpdateOption() {
        return new DIDILocationUpdateOption();
    }

    @Nullable
    @Override
    public Location getLastKnownLocation(@NonNull String provider) {
        LocationManager lm = locationManager();
        if (lm == null || !isPermissionGranted()) {
            return null;
        }
        try {
            return lm.getLastKnownLocation(provider);
        } catch (SecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    @Override
    public DIDILocation getLastLocation() {
        return lastLocation;
    }

    /** Whether the permissions that the permission strategy asks for are granted. */
    @Override
    public boolean isPermissionGranted() {
        if (Config.locatePermissionStrategy == Config.LocatePermissonStrategy.LOCATE_INGORE_PERMISSION) {
            return true;
        }
        return getPermissionStatus() == PackageManager.PERMISSION_GRANTED;
    }

    /** {@link PackageManager#PERMISSION_GRANTED} when fine or coarse location is granted. */
    @Override
    public int getPermissionStatus() {
        if (appContext == null) {
            return PackageManager.PERMISSION_DENIED;
        }
        if (ContextCompat.checkSelfPermission(appContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(appContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            return PackageManager.PERMISSION_GRANTED;
        }
        return PackageManager.PERMISSION_DENIED;
    }

    @Override
    public void setPermissionStrategy(Config.LocatePermissonStrategy strategy) {
        if (strategy != null) {
            Config.locatePermissionStrategy = strategy;
        }
    }

    @Override
    public void setLocateMode(Config.LocateMode mode) {
        Config.setLocateMode(mode);
        if (running) {
            restart();
        }
    }

    @Override
    public void setForceGps(boolean forceGps) {
        this.forceGps = forceGps;
        if (running) {
            restart();
        }
    }

    @Override
    public void setLocateInterval(int interval) {
        locateIntervalMs = interval;
        if (running) {
            restart();
        }
    }

    @Override
    public int getState() {
        if (running) {
            return STATE_RUNNING;
        }
        return frozen ? STATE_FROZEN : STATE_IDLE;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public boolean isInitialized() {
        return appContext != null;
    }

    @Override
    public boolean isGpsEnabled() {
        LocationManager lm = locationManager();
        return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    @Override
    public boolean isOnline() {
        if (appContext == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    @Override
    public String getTraceId() {
        return traceId;
    }

    @Override
    public int getErrorCode() {
        return errorCode;
    }

    /** Fixes come from the platform's providers, in WGS-84. */
    @Override
    public int getCoordType() {
        return DIDILocation.COORDINATE_WGS84;
    }

    @Override
    public String getVersion() {
        return BuildConfig.VERSION_NAME;
    }

    /** The module key of the first listener that named one. */
    @Override
    public String getBusinessId() {
        for (LocationListenerWrapper wrapper : listeners) {
            if (wrapper.getOption().getModuleKey() != null) {
                return wrapper.getOption().getModuleKey();
            }
        }
        return "";
    }

    @Override
    public void setReverseGeoResult(@NonNull ReverseGeoResult result, @NonNull String cityId) {
        reverseGeoResult = result;
        this.cityId = cityId;
    }

    @Nullable
    @Override
    public ReverseGeoResult getReverseGeoResult() {
        return reverseGeoResult;
    }

    @Override
    public String getCityName() {
        return reverseGeoResult == null ? null : reverseGeoResult.city_name;
    }

    @Override
    public void setCity(String city) {
        cityId = city;
    }

    @Override
    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    /** Reports the order's places with the last fix, as a tracking event. */
    @Override
    public void reportPoiInfo(String tag, String content, RpcPoiBaseInfo fromPoi, RpcPoiBaseInfo toPoi, List<RpcPoiBaseInfo> poiList) {
        Map<String, Object> attrs = new HashMap<>();
        attrs.put("tag", tag);
        attrs.put("content", content);
        attrs.put("city_id", cityId);
        attrs.put("start_poi", fromPoi == null ? null : fromPoi.poi_id);
        attrs.put("end_poi", toPoi == null ? null : toPoi.poi_id);
        attrs.put("pass_count", poiList == null ? 0 : poiList.size());
        DIDILocation last = lastLocation;
        if (last != null) {
            attrs.put("lat", last.getLatitude());
            attrs.put("lng", last.getLongitude());
        }
        Omega.trackEvent("map_locsdk_report_poi_info", attrs);
    }

    @Override
    public void setForeground(boolean foreground) {
        this.foreground = foreground;
    }

    @Override
    public boolean isForeground() {
        return foreground;
    }

    @Override
    public void setBackgroundMode(boolean background) {
        backgroundMode = background;
    }

    @Override
    public boolean isCellScanEnabled() {
        return cellScanEnabled;
    }

    @Override
    public void setCellScanEnabled(boolean enabled) {
        cellScanEnabled = enabled;
    }

    @Override
    public void setLogEnabled(boolean enabled) {
        Config.setLogEnabled(enabled);
    }

    @Override
    public void setLogDir(File file) {
        logDir = file;
    }

    @Override
    public void setScene(DIDIScene scene) {
    }

    @Override
    public void setKey(String key) {
        this.key = key;
    }

    @Override
    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public void setSceneTag(String sceneTag) {
        this.sceneTag = sceneTag;
    }

    @Override
    public void setUserData(Object userData) {
        this.userData = userData;
    }
}
