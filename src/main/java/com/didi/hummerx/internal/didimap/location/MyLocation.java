/*
 * Connects location updates and orientation sensor readings to a MyLocationMarker drawn on the
 * given map. start() sets the isValid flag, registers the supplied listener with the location
 * manager and queues adding this object as an orientation listener. stop() clears the flag and
 * undoes both. While the flag is false, onLocationChanged and onLocationError ignore their input,
 * so position changes reach the marker only between start() and stop(). Orientation changes go to
 * the arrow whenever the marker exists, throttled against the last applied rotation.
 */
package com.didi.hummerx.internal.didimap.location;

import android.content.Context;
import android.os.AsyncTask;

import com.didi.common.map.Map;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.hummer_map.element.location.OrientationListener;
import com.didi.hummer_map.element.location.OrientationManager;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationListener;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;

import java.util.List;

public class MyLocation implements OrientationListener {
    private Context mContext;
    private MyLocationMarker mMyLocationMarker;
    private DIDILocationUpdateOption mLocationUpdateOption;
    private DIDILocationListener mLocationListener;
    private boolean isValid = false;
    private float lastRotation;

    /**
     * The application context is kept for the manager and orientation singletons, while the marker
     * gets the context as passed. The update option fetched from the manager is tagged with a
     * module key before start() registers with it.
     */
    public MyLocation(Context context, Map map, DIDILocationListener didiListener) {
        mContext = context.getApplicationContext();
        mMyLocationMarker = new MyLocationMarker(context, map);
        mLocationListener = didiListener;
        mLocationUpdateOption = DIDILocationManager.getInstance(mContext).getUpdateOption();
        mLocationUpdateOption.setModuleKey("departure_page_location");
    }

    public void destroy() {
        if (mMyLocationMarker != null) {
            mMyLocationMarker.removeSelf();
        }
    }

    public List<Marker> getLocationMarkers() {
        if (mMyLocationMarker != null) {
            return mMyLocationMarker.getMarkers();
        }
        return null;
    }

    public void onLocationChanged(DIDILocation location) {
        if (!isValid || mMyLocationMarker == null || location == null) {
            return;
        }

        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        mMyLocationMarker.updatePosition(latLng, location.getAccuracy());
    }

    public void onLocationError(int error, ErrInfo info) {
        // On error the last location held by the manager is used instead, but only when it reports
        // itself effective. The marker then switches to its error look.
        DIDILocation location = DIDILocationManager.getInstance(mContext).getLastLocation();
        if (isValid && location != null && location.isEffective() && mMyLocationMarker != null) {
            mMyLocationMarker.updatePositionInError(new LatLng(location.getLatitude(), location.getLongitude()));
        }
    }

    @Override
    public void onOrientationChanged(float rotation, float x, float y) {
        float epsilon = 5;
        // A reading is applied only when it differs from the last applied one by more than 5. For
        // example, with a last value of 90, a reading of 93 is skipped and 96 is applied.
        // lastRotation changes only when the marker accepted the angle, so a rejected reading is
        // retried on the next call.
        if (mMyLocationMarker != null && Math.abs(lastRotation - rotation) > epsilon) {
            if (mMyLocationMarker.updateArrowRotateAngle(rotation)) {
                lastRotation = rotation;
            }
        }
    }

    public void start() {
        // The flag is set before registering so the first callback is not dropped. Both start()
        // and stop() queue their orientation work on AsyncTask's serial executor, so an add and a
        // later remove run in call order.
        isValid = true;
        DIDILocationManager.getInstance(mContext).registerListenerWithOption(mLocationListener, mLocationUpdateOption);
        AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // 启动方向传感器监听
                OrientationManager.getInstance(mContext).addListener(MyLocation.this);
            }
        });
    }

    public void stop() {
        isValid = false;
        AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // 停止方向传感器监听
                OrientationManager.getInstance(mContext).removeListener(MyLocation.this);
            }
        });
        DIDILocationManager.getInstance(mContext).removeLocationUpdates(mLocationListener);
    }
}
