/*
 * Wraps the location SDK for two kinds of request and fans the results out to listeners, and
 * relays reverse-lookup results from LocatePoiController to POI listeners. For continuous
 * location, the shared SDK listener is registered when the first listener arrives and removed when
 * the last one leaves. timeoutTask reports an error to all listeners after 31 s without a fix, and
 * SDK errors are only stored for that report. A one-shot request hands the first event from the
 * SDK or onceTimeoutTask to singleListener, then clears it. All posted work runs on the main
 * looper.
 */
package com.didi.loc.business;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.didi.loc.business.locatepoi.LocatePoiController;
import com.didi.loc.business.locatepoi.LocatePoiListener;
import com.didi.loc.business.locatepoi.LocatePoiParam;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationListener;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;
import com.sdk.poibase.L;
import com.sdk.poibase.model.poi.ReverseStationsInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 定位和反查 数据的管理类
 */
public class LocationHelper {

    public final String TAG = "LocationHelper";

    /**
     * Quality classes returned by toSourceType; SOURCE_INVALID marks a provider or source code it
     * does not recognise.
     */
    public final static int SOURCE_ACCURATE = 0x0;
    public final static int SOURCE_FUSED = 0x1;
    public final static int SOURCE_COARSE = 0x2;

    public final static int SOURCE_INVALID = -0x1;

    /**
     * 31 * 1000 = 31000 ms: how long timeoutTask waits without a fix, both after registration and
     * after each fix.
     */
    public final static long RETRY_DELAY_MILLIS = 31 * 1000L;

    /**
     * 位移阈值 单位 米
     */
    public final static double DISTANCE_THRESHOLD = 30D;

    /**
     * volatile so that the double-checked locking in getInstance never hands out a partly built
     * object.
     */
    public static volatile LocationHelper instance;

    public interface LocationListener {

        /**
         * 有定位权限，开始定位
         */
        void onLocationStart();

        /**
         * 定位成功
         */
        void onLocationChanged3(DIDILocation loc);

        /**
         * 定位失败
         */
        void onLocationError2(int errCode, ErrInfo errInfo);

        /**
         * 定位状态变化回调
         */
        void onStatusUpdate(String provider, int status, String msg);
    }


    public Context appContext;

    public static volatile boolean enabled = true;

    /**
     * Changed only inside synchronized methods; timeoutTask copies it under the same lock before
     * calling out.
     */
    public List<LocationListener> locationListeners = new ArrayList<>();
    public List<LocatePoiListener> poiListeners = new ArrayList<>();

    /**
     * Bound to the main looper, so both timeout tasks and all POI notifications run on the main
     * thread.
     */
    public Handler handler;

    public LocatePoiController poiController;
    /**
     * Last known location error. It is set from the permission state at construction and replaced
     * by SDK onLocationError, and the timeout tasks read it when they report.
     */
    public ErrInfo errInfo;


    /**
     * The context is used only by the call that creates the instance; later calls ignore it.
     */
    public static LocationHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (LocationHelper.class) {
                if (null == instance) {
                    instance = new LocationHelper(context);
                }
            }
        }
        return instance;
    }

    public LocationHelper(Context context) {

        // Keeps only the application context, so this long-lived singleton does not hold on to an
        // Activity.
        appContext = context.getApplicationContext();

        handler = new Handler(Looper.getMainLooper());

        errInfo = new ErrInfo();
        // Without coarse-location permission the timeout tasks start out reporting code 101.
        // Otherwise they use a default ErrInfo, whose code they turn into 1000 if it is 0.
        if (Util.hasLocationPermission(appContext)) {
            errInfo = new ErrInfo();
        } else {
            errInfo = new ErrInfo(101);
        }
    }


    /**
     * Maps a provider name and an SDK source code to an accuracy class. For example, ("gps", 768)
     * gives SOURCE_FUSED and ("wifi", 32) gives SOURCE_COARSE. ("cell", 256) gives SOURCE_INVALID,
     * because 256 is known only under "gps". A null provider throws a NullPointerException in the
     * String switch.
     */
    public static int toSourceType(String provider, int source) {
        int sourceType = SOURCE_INVALID;
        switch (provider) {
            case "gps":
                switch (source) {
                    case 256:
                        sourceType = SOURCE_ACCURATE;
                        break;
                    case 0:
                    case 768:
                        sourceType = SOURCE_FUSED;
                        break;
                    case 1024:
                        sourceType = SOURCE_COARSE;
                        break;
                }
                break;
            case "cell":
                switch (source) {
                    case 1:
                        sourceType = SOURCE_ACCURATE;
                        break;
                    case 0:
                        sourceType = SOURCE_FUSED;
                        break;
                    case 2:
                        sourceType = SOURCE_COARSE;
                        break;
                }
                break;
            case "wifi":
                switch (source) {
                    case 16:
                        sourceType = SOURCE_ACCURATE;
                        break;
                    case 0:
                        sourceType = SOURCE_FUSED;
                        break;
                    case 32:
                        sourceType = SOURCE_COARSE;
                        break;
                }
                break;
        }
        return sourceType;
    }

    /**
     * stop location
     */
    public synchronized void stopLocation() {
        // Drops every continuous listener at once, unregisters the SDK listener and cancels the
        // pending timeout; a one-shot request in progress is not touched.
        locationListeners.clear();
        DIDILocationManager.getInstance(appContext).removeLocationUpdates(locationListener);
        handler.removeCallbacks(timeoutTask);
    }

    /**
     * Reports the stored error to every continuous listener. A code of 0 is sent as 1000, so
     * listeners always receive a non-zero error code.
     */
    public Runnable timeoutTask = new Runnable() {

        @Override
        public void run() {
            int tmpErrCode = errInfo.getErrNo();
            if (tmpErrCode == 0) {
                tmpErrCode = 1000;
            }
            // The copy is taken under the lock, so listeners can add or remove themselves inside
            // the callback without a ConcurrentModificationException, and no lock is held while
            // they run.
            List<LocationListener> snapshot;
            synchronized (LocationHelper.this) {
                snapshot = new ArrayList<>(locationListeners);
            }
            for (LocationListener locationListener : snapshot) {
                locationListener.onLocationError2(tmpErrCode, errInfo);
            }
        }
    };


    public DIDILocationListener locationListener = new DIDILocationListener() {

        @Override
        public void onLocationChanged(DIDILocation location) {
            // 收到定位后重新开始超时计时
            handler.removeCallbacks(timeoutTask);
            // With fixes every 5 s the task keeps moving forward and never fires; once fixes stop,
            // it fires 31 s after the last one.
            handler.postDelayed(timeoutTask, RETRY_DELAY_MILLIS);
            for (LocationListener locationListener : locationListeners) {
                locationListener.onLocationChanged3(location);
            }
        }

        @Override
        public void onLocationError(final int errCode, ErrInfo errInfo2) {
            // SDK errors are not forwarded directly; they are only kept so that the next
            // timeoutTask run reports them.
            errInfo = errInfo2;
        }

        @Override
        public void onStatusUpdate(String provider, int status, String msg) {
            for (LocationListener locationListener : locationListeners) {
                locationListener.onStatusUpdate(provider, status, msg);
            }
        }
    };

    /**
     * Only one one-shot request exists at a time; a new startLocationOnce replaces this, and the
     * earlier listener then gets no callback.
     */
    public LocationListener singleListener = null;
    /**
     * Whichever event comes first, an error, a fix or a status update, goes to singleListener,
     * which is then cleared so later events are ignored. A status update therefore also ends the
     * request.
     */
    public DIDILocationListener onceLocationListener = new DIDILocationListener() {

        @Override
        public void onLocationError(int errorCode, ErrInfo errInfo) {
            if (singleListener != null) {
                singleListener.onLocationError2(errorCode, errInfo);
                singleListener = null;
            }
        }

        @Override
        public void onLocationChanged(DIDILocation location) {
            if (singleListener != null) {
                singleListener.onLocationChanged3(location);
                singleListener = null;
            }
        }

        @Override
        public void onStatusUpdate(String provider, int status, String msg) {
            if (singleListener != null) {
                singleListener.onStatusUpdate(provider, status, msg);
                singleListener = null;
            }
        }
    };

    /**
     * Uses the same 0 to 1000 mapping as timeoutTask. It is not cancelled when a fix arrives, and
     * it does nothing if singleListener has been cleared by then.
     */
    public Runnable onceTimeoutTask = new Runnable() {

        @Override
        public void run() {
            int tmpErrCode = errInfo.getErrNo();
            if (tmpErrCode == 0) {
                tmpErrCode = 1000;
            }

            if (singleListener != null) {
                singleListener.onLocationError2(tmpErrCode, errInfo);
                singleListener = null;
            }
        }
    };

    /**
     * 获取反查结果缓存
     */
    public ReverseStationsInfo getReverseStations() {
        // Can return null when the controller has no cached result, which addPoiListener checks
        // for.
        return getPoiController().getCachedResult();
    }

    /**
     * 获取定位结果缓存
     */
    public DIDILocation getLastLocation() {
        return DIDILocationManager.getInstance(appContext).getLastLocation();
    }

    /**
     * Creates the controller on first use, double-checked under the class lock, so concurrent
     * first callers share one instance.
     */
    public final LocatePoiController getPoiController() {
        if (poiController == null) {
            synchronized (LocationHelper.class) {
                if (poiController == null) {
                    poiController = new LocatePoiController(appContext);
                }
            }
        }
        return poiController;
    }

    public void setPoiParam(LocatePoiParam locatePoiParam) {
    }

    /**
     * 位移超过阈值
     */
    public boolean isMovedBeyondThreshold(DIDILocation lastLoc, DIDILocation currLoc) {
        // The comparison is strict, so a distance of exactly 30 m does not count as a move.
        double distance = DIDILocation.distanceBetween(lastLoc, currLoc);
        return distance > DISTANCE_THRESHOLD;
    }

    /**
     * 回调 接收到出错信息
     */
    public final void notifyPoiError(final int errorCode) {
        // Posted to the main handler, so POI listeners are called on the main thread whatever
        // thread reported the error.
        LogUtil.info("err: " + errorCode);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (locationListeners == null) {
                    return;
                }
                for (LocatePoiListener listener : poiListeners) {
                    listener.onError(errorCode);
                }
            }
        });
    }

    /**
     * 接收到反查成功的数据
     */
    public final void notifyPoiSuccess(final ReverseStationsInfo info) {
        // Also posted to the main handler, so success callbacks arrive on the main thread like
        // error callbacks.
        LogUtil.info("success: " + info);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (poiListeners == null) {
                    return;
                }
                for (LocatePoiListener listener : poiListeners) {
                    listener.onSuccess(info);
                }
            }
        });
    }


    /**
     * A new listener is told the current state straight away: the cached result if there is one,
     * otherwise the controller's error code if it is non-zero, otherwise nothing. This runs on the
     * caller's thread while holding the lock. A listener added twice is ignored and gets no
     * replay.
     */
    public synchronized void addPoiListener(LocatePoiListener listener) {
        if (!poiListeners.contains(listener)) {
            ReverseStationsInfo cache = getReverseStations();
            if (cache != null) {
                listener.onSuccess(cache);
            } else {
                int errCode = getPoiController().getErrorCode();
                if (errCode != 0) {
                    listener.onError(errCode);
                }
            }
            poiListeners.add(listener);
        }
    }

    public synchronized void removePoiListener(LocatePoiListener listener) {
        if (poiListeners.contains(listener)) {
            poiListeners.remove(listener);
        }
    }


    /**
     * 开始定位操作
     */
    public synchronized int startLocation(LocationListener listener) {

        // Returns -1 for a null listener or context and 0 for a listener already registered.
        // Otherwise it returns the SDK registration result for the first listener, or 0 for later
        // ones.
        if (listener == null || appContext == null) {
            return -1;
        }

        if (locationListeners.contains(listener)) {
            LogUtil.debug("listener: " + listener.hashCode() + "  has register");
            return 0;
        }

        // The listener is added before the permission check, so it still receives the timeout
        // error when permission is missing.
        locationListeners.add(listener);

        boolean ishasLocPermission = Util.hasLocationPermission(appContext);
        L.info("LocationDeparture", "startLocation-ishasLocPermission=" + ishasLocPermission);
        if (ishasLocPermission) {
            listener.onLocationStart();
        }

        int registerOption = 0;
        // Only the first listener registers the SDK listener, at low frequency for the "home_page"
        // scene; later listeners share its fixes.
        if (locationListeners.size() == 1) {
            DIDILocationManager locationManager = DIDILocationManager.getInstance(appContext);
            DIDILocationUpdateOption option = locationManager.getUpdateOption();
            option.setInterval(DIDILocationUpdateOption.IntervalMode.LOW_FREQUENCY);
            option.setScene("home_page");
            registerOption = locationManager.registerListenerWithOption(locationListener, option);

            // Without permission the error is posted to run on the main thread as soon as
            // possible; with permission it is armed to fire if no fix comes within 31 s.
            if (!ishasLocPermission) {
                L.info("LocationDeparture", "no loc permission onlocation error ");
                handler.post(timeoutTask);
            } else {
                L.info("LocationDeparture", "haloc permission onlocation error delay 30s");
                handler.postDelayed(timeoutTask, RETRY_DELAY_MILLIS);
            }
            return registerOption;
        } else if (!ishasLocPermission) {
            L.info("LocationDeparture", "mLocationListenerList.size() != 1 no loc permission onlocation error ");
            handler.post(timeoutTask);
        }

        return registerOption;
    }

    /**
     * 开始单次定位操作
     */
    public synchronized int startLocationOnce(LocationListener listener, int interval) {
        // Returns -1 for a null listener, the SDK registration result when permission is held, and
        // 0 without permission.
        if (listener == null) {
            return -1;
        }

        singleListener = listener;
        boolean ishasLocPermission = Util.hasLocationPermission(appContext);
        L.info("LocationHelper",  "startLocationOnce isHasLocPermission: " + ishasLocPermission);
        if (ishasLocPermission) {
            singleListener.onLocationStart();
            int registerOption = DIDILocationManager.getInstance(appContext).registerListenerWithScene(onceLocationListener, "home_page");
            L.info("LocationHelper", "startLocationOnce loc permission onLocation error delay " + interval + " ms");
            // interval is in milliseconds. With 5000, the listener gets an error 5 s later unless
            // an SDK event reached it first.
            handler.postDelayed(onceTimeoutTask, interval);
            return registerOption;
        } else {
            L.info("LocationHelper", "startLocationOnce no loc permission onLocation error ");
            // Without permission the SDK is never registered; the posted task reports errInfo,
            // which starts as code 101 from the constructor unless the SDK has replaced it since.
            handler.post(onceTimeoutTask);
            return 0;
        }
    }

    /**
     * 移除定位监听
     */
    public synchronized void removeLocationListener(LocationListener listener) {
        if (listener == null) {
            return;
        }

        if (!locationListeners.contains(listener)) {
            LogUtil.debug("listener: " + listener.hashCode() + " not register");
            return;
        }

        // Removing the last listener unregisters the SDK listener and cancels the timeout, undoing
        // what startLocation did for the first listener.
        locationListeners.remove(listener);
        if (locationListeners.size() == 0) {
            DIDILocationManager.getInstance(appContext).removeLocationUpdates(locationListener);
            handler.removeCallbacks(timeoutTask);
        }
    }
}
