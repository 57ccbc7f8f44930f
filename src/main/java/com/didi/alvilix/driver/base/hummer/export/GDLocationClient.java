/*
 * Offers location to script pages in two ways. For continuous updates, one lazily created
 * DDLocationManager listener sends each KDLocation to every JSCallback in a static list;
 * onLocationChanged adds to that list and clearLocationChangedListener detaches the listener and
 * empties it. startLocationOnce registers a one-time listener with the lower-level location
 * manager and removes it on the first result or error. It then passes the outcome to the script on
 * the UI thread.
 */
package com.didi.alvilix.driver.base.hummer.export;

import android.content.Context;

import com.didi.alvilix.driver.base.BaseApplication;
import com.didi.alvilix.driver.base.common.PageTrackHelper;
import com.didi.alvilix.driver.base.module.map.DDLocationManager;
import com.didi.alvilix.driver.base.module.map.model.KDLocation;
import com.didi.alvilix.driver.base.utils.UiThreadHandler;
import com.didi.alvilix.driver.support.annotation.KeepClassMember;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.ph.foundation.log.PLog;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationListener;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;
import com.didichuxing.kop.utils.LogUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@KeepClassMember
@Component("GDLocationClient")
public class GDLocationClient {
    public static final String TAG = "GDLocationClient";
    /**
     * A static copy-on-write list, shared by all instances. Iteration in the shared listener works
     * on a snapshot, so callbacks added or removed during delivery do not disturb the current
     * loop.
     */
    private static List<JSCallback> sListener = new CopyOnWriteArrayList<>();
    /**
     * Created by the first onLocationChanged and reset to null only by
     * clearLocationChangedListener.
     */
    private static DDLocationManager.LocationChangedListener sLocationListener;

    @JsMethod("startLocation")
    public static void startLocation() {
        DDLocationManager manager = DDLocationManager.getInstance();
        manager.requestLocation();
    }

    @JsMethod("stopLocation")
    public static void stopLocation() {
        PLog.debug(TAG, "GDLocationClient  stopLocation invoked form hummer module");
        DDLocationManager.getInstance().stopLocate();
    }

    @JsMethod("startLocationOnce")
    public static void startLocationOnce(final JSCallback resultCallback, final JSCallback failedCallback) {
        LogUtil.info(TAG, "startLocationOnce....");
        // With no result callback nothing is registered, so failedCallback is never called either.
        if (resultCallback == null) {
            LogUtil.error(TAG, "startLocationOnce, resultCallback == null");
            return;
        }
        Context application = BaseApplication.getApplication();
        DIDILocationManager locationManager = DIDILocationManager.getInstance(application);
        locationManager.registerListenerWithScene(new DIDILocationListener() {
            @Override
            public void onLocationChanged(DIDILocation didiLocation) {
                // The listener removes itself on the first update, which makes this a single-shot
                // request.
                locationManager.removeLocationUpdates(this);
                UiThreadHandler.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An error code of 0 counts as success. The fix is also passed to
                        // DDLocationManager before the script receives it as a KDLocation. A null
                        // or failed fix goes to failedCallback, if one was given.
                        if (didiLocation != null && didiLocation.getError() == 0) {
                            DDLocationManager.getInstance().onLocationChanged(didiLocation);

                            KDLocation kdLocation = KDLocation.from(didiLocation);
                            LogUtil.info(TAG, "startLocationOnce, kdLocation..." + kdLocation.toString());
                            resultCallback.call(kdLocation);
                        } else if (failedCallback != null) {
                            failedCallback.call();
                        }
                    }
                });
            }

            @Override
            public void onStatusUpdate(String providerName, int status, String message) {

            }

            @Override
            public void onLocationError(int errNo, final ErrInfo errInfo) {
                LogUtil.error(TAG, "requestLocationOnce onLocationError = " + errInfo.toString() + ", i = " + errNo);
                locationManager.removeLocationUpdates(this);
                UiThreadHandler.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (failedCallback != null) {
                            failedCallback.call();
                        }
                    }
                });
            }
        }, "alvilix_driver_location");
    }

    @JsMethod("getLastLocation")
    public static KDLocation getLastLocation() {
        return DDLocationManager.getInstance().getCurrentLocation();
    }

    @JsMethod("isStopLocation")
    public static boolean isStopLocation() {
        return DDLocationManager.getInstance().isStopLocation();
    }

    @JsMethod("getCurrentLocInterval")
    public static long getCurrentLocInterval() {
        return DDLocationManager.getInstance().getCurrentLocInterval();
    }

    @JsMethod("clearLocationChangedListener")
    public static void clearLocationChangedListener() {
        // The list can only hold callbacks after onLocationChanged has created the listener, so
        // skipping the clear when the listener is null leaves nothing behind.
        if (sLocationListener != null) {
            DDLocationManager.getInstance().removeLocationListener(sLocationListener);
            sLocationListener = null;
            sListener.clear();
        }

    }

    @JsMethod("removeLocationChangedListener")
    public static void removeLocationChangedListener(JSCallback callback) {
        if (callback == null) {
            return;
        }
        // Even if this empties the list, the shared listener stays attached to DDLocationManager;
        // it just has no callbacks left to call.
        sListener.remove(callback);
    }
    @JsMethod("onLocationChanged")
    public static void onLocationChanged(JSCallback callback) {
        if (callback == null) {
            return;
        }
        sListener.add(callback);
        if (sLocationListener == null) {
            sLocationListener = new DDLocationManager.LocationChangedListener() {
                @Override
                public void onLocationChanged(final KDLocation kdLocation) {
                    for (JSCallback callback : sListener) {
                        callback.call(kdLocation);
                    }
                }
            };
        }

        // This runs on every call, so the same listener object is passed to DDLocationManager each
        // time a callback is added.
        DDLocationManager.getInstance().addLocationListener(sLocationListener);
    }
    @JsMethod("onError")
    public static void onError(JSCallback callback) {
        final String errMsg = "errMsg";
        int errorCode = 1;
        // Calls the callback right away with the fixed code 1 and the message "errMsg".
        callback.call(errorCode, errMsg);
    }

    @JsMethod("pauseSafePlugin")
    public static void pauseSafePlugin() {
        // Turns tracking off through the PageTrackHelper singleton; resumeSafePlugin turns it back
        // on.
        PageTrackHelper.getInstance().disableTrack();
    }

    @JsMethod("resumeSafePlugin")
    public static void resumeSafePlugin() {
        PageTrackHelper.getInstance().enableTrack();
    }
}
