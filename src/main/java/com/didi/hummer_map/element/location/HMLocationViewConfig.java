/*
 * Drives the on-map my-location marker from location fixes and device orientation. The constructor
 * keeps the application context and an update option tagged with its own module key. initMarker
 * binds the map and builds one MyLocationMarker; startLocationUpdates then registers the inner
 * listener and subscribes to orientation changes, and stopLocationUpdates undoes both. Fixes move
 * the marker only while tracking is true, errors show the error state at the last known location,
 * and orientation changes rotate the arrow. setViewId and setTag need to run before initMarker,
 * because the marker copies both values when it is created.
 */
package com.didi.hummer_map.element.location;

import android.content.Context;
import android.os.AsyncTask;

import com.didi.hummer.annotation.JsMethod;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.model.LatLng;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationListener;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;

public class HMLocationViewConfig implements OrientationListener {

    public final Context appContext;
    public String viewId;
    public String tag;
    public MyLocationMarker locationMarker;
    public DidiMap map;
    public boolean tracking = false;
    /**
     * Azimuth last applied to the arrow, used as the reference for the 5-degree threshold in
     * onOrientationChanged.
     */
    public float lastBearing = 0f;

    public void removeMarker() {
        if (locationMarker != null) {
            locationMarker.clearOverlays();
        }
    }

    public String getViewId() {
        return this.viewId;
    }

    public String getTag() {
        return this.tag;
    }

    public HMLocationViewConfig(Context context) {
        appContext = context.getApplicationContext();
        updateOption = DIDILocationManager.getInstance(appContext).getUpdateOption();
        updateOption.setModuleKey("hummer_mona_location_view");
    }

    public final DIDILocationUpdateOption updateOption;

    public void onLocationUpdate(DIDILocation location) {
        // Drops fixes that arrive after stopLocationUpdates has cleared the flag.
        if (!tracking) {
            return;
        }
        if (locationMarker != null) {
            if (location != null) {
                LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                this.locationMarker.onLocationUpdate(latLng, location.getAccuracy());
            }
        }
    }

    public void onLocationFailed(int code, ErrInfo err) {
        // On error the marker shows the error state at the last known location, and only when
        // location.isEffective() holds for it; otherwise the marker is left as it was.
        DIDILocation location = DIDILocationManager.getInstance(appContext).getLastLocation();
        if (location != null && location.isEffective()) {
            if (locationMarker != null) {
                this.locationMarker.showErrorState(new LatLng(location.getLatitude(), location.getLongitude()));
            }
        }
    }

    public void setViewId(String viewId) {
        this.viewId = viewId;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void initMarker(DidiMap didiMap) {
        // The first map and the first marker are kept; later calls with another map change
        // nothing.
        if (map == null) {
            map = didiMap;
        }

        if (locationMarker == null) {
            locationMarker = new MyLocationMarker(appContext, map, viewId, tag);
        }
    }

    @JsMethod(value = "showAccuracyCircle")
    public void showAccuracyCircle(boolean show) {
        if (null != locationMarker) {
            locationMarker.setShowAccuracyCircle(show);
        }
    }

    public final DIDILocationListener locationListener = new DIDILocationListener() {
        @Override
        public void onLocationChanged(DIDILocation didiLocation) {
            onLocationUpdate(didiLocation);
        }

        @Override
        public void onLocationError(int errCode, ErrInfo errInfo) {
            onLocationFailed(errCode, errInfo);
        }

        @Override
        public void onStatusUpdate(String provider, int status, String message) {
        }
    };

    public void startLocationUpdates() {
        tracking = true;
        DIDILocationManager.getInstance(appContext).registerListenerWithOption(locationListener, updateOption);
        // The orientation subscription runs on the serial executor, so the removal queued by a
        // later stop waits behind this add and cannot overtake it.
        AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                OrientationManager.getInstance(appContext).addListener(HMLocationViewConfig.this);
            }
        });
    }

    public void stopLocationUpdates() {
        tracking = false;
        AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                OrientationManager.getInstance(appContext).removeListener(HMLocationViewConfig.this);
            }
        });
        DIDILocationManager.getInstance(appContext).removeLocationUpdates(locationListener);
    }

    @Override
    public void onOrientationChanged(float azimuth, float x, float y) {
        if (locationMarker != null) {
            // The arrow rotates only on a change larger than 5: with lastBearing 10, azimuth 14 is
            // ignored and 16 rotates it. lastBearing moves only when the marker reports that the
            // rotation was applied, so an azimuth refused before the first fix is tried again.
            if (Math.abs(lastBearing - azimuth) > 5) {
                if (locationMarker.rotateArrow(azimuth)) {
                    lastBearing = azimuth;
                }
            }
        }
    }
}
