/*
 * Public entry point for location services. getInstance builds one shared manager and, on every
 * call, installs the implementation returned by DIDILocationManagerImpl.getInstance for the
 * application context. Each interface method forwards straight to that implementation through the
 * synchronized static getImpl, adding at most a log line, so getInstance or initImpl must have run
 * before any of them. The static initializer loads the native library and enables the new
 * coordinate transform once, when the class is first used. requestLocationUpdateOnce wraps a
 * listener so that the wrapper removes itself after the first fix or error.
 */
package com.didichuxing.bigdata.dp.locsdk;

import android.content.Context;
import android.location.Location;
import android.os.SystemClock;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didichuxing.bigdata.dp.locsdk.impl.v3.DIDILocationManagerImpl;
import com.didichuxing.coordinate.transformation.GCJ02Transform;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.reversegeo.ReverseGeoResult;

import java.io.File;
import java.util.List;

public class DIDILocationManager implements IDIDILocationManager {

    static {
        // Catching Throwable lets the class load even when the library cannot be loaded, for
        // example on an UnsatisfiedLinkError; setEnableNewTransform(true) is reached only after a
        // successful load.
        try {
            System.loadLibrary("flp-vdr-trans-v2p");
            GCJ02Transform.setEnableNewTransform(true);
            LogHelper.log("[OLDSO] --> load flp-vdr-trans-v2p so success");
        } catch (Throwable e) {
            LogHelper.log("[FLP] --> load so exception : " + e.toString());
        }
    }

    /**
     * Volatile for the double-checked locking in getInstance, so another thread sees either null
     * or a fully constructed manager.
     */
    public volatile static DIDILocationManager instance;
    /**
     * {@link IDIDILocationManager} 的实现类
     */
    public static IDIDILocationManager impl;

    public DIDILocationManager() {
        // Takes a monotonic elapsedRealtime reading and a wall-clock reading at nearly the same
        // moment, handing Utils a matching pair of base times.
        Utils.setFirstTimestamp(SystemClock.elapsedRealtime());
        Utils.setSecondTimestamp(System.currentTimeMillis());
    }

    /**
     * Synchronized on the class, the same lock getImpl uses, so a value written here is visible to
     * later getImpl calls on any thread.
     */
    public static synchronized void initImpl(@NonNull Context context) {
        DIDILocationManager.impl = DIDILocationManagerImpl.getInstance(context);
    }

    private void removeAllListeners() {
        // Logs the caller's stack trace, then clears listeners only when the installed
        // implementation is a DIDILocationManagerImpl; for any other implementation it does
        // nothing beyond the log.
        LogHelper.log("DIDILocationManager removeAllListeners trace=" + Log.getStackTraceString(new Throwable()));
        IDIDILocationManager impl = getImpl();
        if (impl instanceof DIDILocationManagerImpl) {
            ((DIDILocationManagerImpl) impl).removeAllListeners();
        }
    }

    /**
     * 设置是否开启日志
     *
     * @param debug true 开启日志， false 关闭日志。
     */
    public static void setLogEnabled2(boolean debug) {
        // Static, so logging can be switched on before any instance exists. It goes straight to
        // LogHelper, unlike setLogEnabled, which goes through the implementation.
        LogHelper.setEnabled(debug);
    }

    public static synchronized IDIDILocationManager getImpl() {
        return impl;
    }


    /**
     * 获取单例对象
     *
     * @param context {@link Context}， 必填，禁止传null
     * @return 单例对象
     */
    public static DIDILocationManager getInstance(Context context) {
        // A null context is logged and yields null rather than an exception, so callers must check
        // the result.
        if (context == null) {
            LogHelper.logIfEnabled("DIDILocationManager getInstance => The context cannot be null");
            return null;
        }
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner one stops two racing threads from each building a manager.
        if (instance == null) {
            synchronized (DIDILocationManager.class) {
                if (instance == null) {
                    instance = new DIDILocationManager();
                }
            }
        }
        // Runs on every call, not only the first, so impl is fetched again each time using the
        // latest caller's application context.
        initImpl(context.getApplicationContext());
        return instance;
    }


    @Override
    @Deprecated
    public void setScene(DIDIScene scene) {
        DIDILocationManager.getImpl().setScene(scene);
    }


    @Override
    public void setBackgroundMode(boolean isBackground) {
        DIDILocationManager.getImpl().setBackgroundMode(isBackground);
    }

    @Override
    public void setKey(String key) {
        DIDILocationManager.getImpl().setKey(key);
    }

    @Nullable
    @Override
    public Location getLastKnownLocation(@NonNull String locationProvider) {
        return DIDILocationManager.getImpl().getLastKnownLocation(locationProvider);
    }

    @Override
    public boolean isPermissionGranted() {
        return DIDILocationManager.getImpl().isPermissionGranted();
    }


    @Override
    public DIDILocationUpdateOption getUpdateOption() {
        return DIDILocationManager.getImpl().getUpdateOption();
    }

    @Override
    public void setForceGps(boolean isAbroad) {
        // Logged only when logging is enabled, then passed through unchanged.
        LogHelper.logIfEnabled("setOnlyOSLocationAbroad " + isAbroad);
        DIDILocationManager.getImpl().setForceGps(isAbroad);
    }

    @Override
    @Deprecated
    public void setUserData(Object object) {
        DIDILocationManager.getImpl().setUserData(object);
    }


    @Override
    public void setReverseGeoResult(@NonNull ReverseGeoResult result, @NonNull String cityId) {
        DIDILocationManager.getImpl().setReverseGeoResult(result, cityId);
    }

    @Override
    public void setCity(String id) {
        DIDILocationManager.getImpl().setCity(id);
    }


    @Override
    public int registerListenerWithOption(DIDILocationListener listener, DIDILocationUpdateOption option) {
        return DIDILocationManager.getImpl().registerListenerWithOption(listener, option);
    }

    @Override
    public int getState() {
        return DIDILocationManager.getImpl().getState();
    }

    @Override
    public void setPermissionStrategy(Config.LocatePermissonStrategy permisson) {
        LogHelper.logIfEnabled("setLocatePermissonStrategy strategy=" + permisson);
        DIDILocationManager.getImpl().setPermissionStrategy(permisson);
    }

    @Override
    public int getPermissionStatus() {
        return DIDILocationManager.getImpl().getPermissionStatus();
    }

    @Override
    public boolean isOnline() {
        return DIDILocationManager.getImpl().isOnline();
    }

    @Override
    public void setLocateMode(Config.LocateMode mode) {
        LogHelper.logIfEnabled("setLocateMode mode=" + mode);
        DIDILocationManager.getImpl().setLocateMode(mode);
    }

    @Override
    public void setForeground(boolean foreground) {
        DIDILocationManager.getImpl().setForeground(foreground);
    }

    @Override
    public boolean isCellScanEnabled() {
        return DIDILocationManager.getImpl().isCellScanEnabled();
    }


    @Override
    public void setCellScanEnabled(boolean enabled) {
        LogHelper.logIfEnabled("set use flp:" + enabled);
        DIDILocationManager.getImpl().setCellScanEnabled(enabled);
    }

    @Override
    public DIDILocation getLastLocation() {
        return DIDILocationManager.getImpl().getLastLocation();
    }

    @Override
    public String getTraceId() {
        return DIDILocationManager.getImpl().getTraceId();
    }

    @Override
    public int getErrorCode() {
        return DIDILocationManager.getImpl().getErrorCode();
    }

    @Override
    public void stop() {
        DIDILocationManager.getImpl().stop();
    }


    @Override
    public void setCityId(String cityId) {
        DIDILocationManager.getImpl().setCityId(cityId);
    }


    @Override
    public void setLogEnabled(boolean enabled) {
        DIDILocationManager.getImpl().setLogEnabled(enabled);
    }

    @Override
    public String getVersion() {
        return DIDILocationManager.getImpl().getVersion();
    }

    @Override
    public String getBusinessId() {
        return DIDILocationManager.getImpl().getBusinessId();
    }

    @Override
    public boolean isInitialized() {
        return DIDILocationManager.getImpl().isInitialized();
    }

    @Override
    public boolean isRunning() {
        return DIDILocationManager.getImpl().isRunning();
    }

    @Override
    public int getCoordType() {
        return DIDILocationManager.getImpl().getCoordType();
    }

    @Override
    public boolean isForeground() {
        return DIDILocationManager.getImpl().isForeground();
    }

    @Override
    public boolean isGpsEnabled() {
        return DIDILocationManager.getImpl().isGpsEnabled();
    }

    @Override
    public void start() {
        DIDILocationManager.getImpl().start();
    }

    @Override
    public void setLogDir(File file) {
        DIDILocationManager.getImpl().setLogDir(file);
    }

    @Nullable
    @Override
    public ReverseGeoResult getReverseGeoResult() {
        return DIDILocationManager.getImpl().getReverseGeoResult();
    }

    @Override
    public String getCityName() {
        return DIDILocationManager.getImpl().getCityName();
    }

    @Override
    public void reportPoiInfo(String type, String json, RpcPoiBaseInfo poiStart, RpcPoiBaseInfo poiEnd, List<RpcPoiBaseInfo> poiPass) {
        DIDILocationManager.getImpl().reportPoiInfo(type, json, poiStart, poiEnd, poiPass);
    }

    @Override
    public void setToken(String token) {
        DIDILocationManager.getImpl().setToken(token);
    }

    @Override
    public void setLocateInterval(int interval) {
        DIDILocationManager.getImpl().setLocateInterval(interval);
    }

    @Override
    public void setSceneTag(String tag) {
        DIDILocationManager.getImpl().setSceneTag(tag);
    }

    @Override
    public void resume() {
        DIDILocationManager.getImpl().resume();
    }


    /**
     * 开始导航定位
     *
     * @param listener {@link DIDILocationListener}
     * @return 错误码
     */
    @Override
    public int registerListenerWithTag(DIDILocationListener listener, String tag) {
        // getImpl here is the same static method the other forwards call by class name; the
        // implementation's error code is logged and returned unchanged.
        int errCode = getImpl().registerListenerWithTag(listener, tag);
        LogHelper.log("startNavLocate errCode=" + errCode);
        return errCode;
    }


    /**
     * Hands the listener the next fix or error only (under the given tag), then unregisters it:
     * the one-off location request of the web and Hummer bridges.
     */
    public int requestLocationUpdateOnce(final DIDILocationListener listener, String tag) {
        // The wrapper, not the caller's listener, is what gets registered, so
        // removeLocationUpdates(this) inside the callbacks removes the wrapper. Passing the
        // original listener to removeLocationUpdates does not cancel the request.
        DIDILocationListener once = new DIDILocationListener() {
            @Override
            public void onLocationChanged(DIDILocation location) {
                // Removal comes first, so by the time the caller's listener runs the wrapper is
                // already unregistered, and a new request made from inside the callback starts
                // with a fresh registration.
                removeLocationUpdates(this);
                listener.onLocationChanged(location);
            }

            @Override
            public void onLocationError(int errNo, ErrInfo errInfo) {
                removeLocationUpdates(this);
                listener.onLocationError(errNo, errInfo);
            }

            @Override
            public void onStatusUpdate(String provider, int status, String message) {
                // Status updates pass through without unregistering, so they can arrive any number
                // of times before the fix or error that ends the request.
                listener.onStatusUpdate(provider, status, message);
            }
        };
        // Returns the error code from registerListenerWithTag unchanged.
        return registerListenerWithTag(once, tag);
    }

    @Override
    public int registerListener(DIDILocationListener listener) {
        return DIDILocationManager.getImpl().registerListener(listener);
    }

    @Override
    public void removeLocationUpdates(DIDILocationListener listener) {
        DIDILocationManager.getImpl().removeLocationUpdates(listener);
    }

    @Override
    public boolean isFrozen() {
        IDIDILocationManager impl = DIDILocationManager.getImpl();
        return impl.isFrozen();
    }

    @Override
    public int registerListenerWithScene(DIDILocationListener listener, String tag) {
        return DIDILocationManager.getImpl().registerListenerWithScene(listener, tag);
    }

}
