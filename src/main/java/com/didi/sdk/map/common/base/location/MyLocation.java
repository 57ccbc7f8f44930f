/*
 * Shows the user's position on a map through a MyLocationMarker and keeps its arrow turned to the
 * device's orientation. start registers the caller's location listener with the location manager
 * and adds this object as an orientation listener; stop undoes both and clears isValid, which
 * makes onLocationChanged ignore updates. The public location callbacks move the marker, fall back
 * to the last effective location on error, or switch the marker between its inaccurate and default
 * styles.
 */
package com.didi.sdk.map.common.base.location;

import android.content.Context;
import android.os.AsyncTask;

import com.didi.common.map.Map;
import com.didi.common.map.model.LatLng;
import com.didi.hummer_map.element.location.OrientationListener;
import com.didi.hummer_map.element.location.OrientationManager;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationListener;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;

public class MyLocation implements OrientationListener {

    private Context mContext;
    private MyLocationMarker mMyLocationMarker;
    private DIDILocationUpdateOption mLocationUpdateOption;
    private DIDILocationListener mLocationListener;
    /**
     * Set by start and cleared by stop; only onLocationChanged checks it.
     */
    private boolean isValid = false;

    /**
     * Removes only the marker; the listeners stay registered until stop is called.
     */
    public void destroy() {
        if (null != mMyLocationMarker) {
            mMyLocationMarker.removeSelf();
        }
    }

    public void onLocationChanged(DIDILocation location) {
        if (!isValid) {
            return;
        }

        if (null != mMyLocationMarker && null != location) {
            LatLng mapPoint = new LatLng(location.getLatitude(),
                    location.getLongitude());
            mMyLocationMarker.updatePostion(mapPoint, location.getAccuracy());
        }
    }

    /**
     * The error code is ignored; if the manager's last location exists and is effective, the
     * marker moves there through the error variant, otherwise nothing changes.
     */
    public void onLocationError(int error, ErrInfo errInfo) {
        DIDILocation lastLocation = DIDILocationManager.getInstance(mContext)
                .getLastLocation();
        if (lastLocation != null && lastLocation.isEffective()) {
            if (null != mMyLocationMarker) {
                LatLng mapPoint = new LatLng(lastLocation.getLatitude(),
                        lastLocation.getLongitude());
                mMyLocationMarker.updatePostionInError(mapPoint);
            }
        }
    }

    public void onLocationInaccurate(boolean isStart) {

        if (null != mMyLocationMarker) {
            if (isStart) {
                mMyLocationMarker.updateInaccurateStyle();
            } else {
                mMyLocationMarker.updateDefaultStyle();
            }
        }
    }

    /**
     * Last rotation the marker accepted; it starts at 0.
     */
    private float lastRotation;

    @Override
    public void onOrientationChanged(float rotation, float skew, float xViewCenter) {
        if (mMyLocationMarker != null) {
            // 箭头的更新幅度超过5度才更新
            float threshold = 5.0f;
            // With lastRotation 10, a rotation of 14 leaves the arrow alone and 16 updates it;
            // lastRotation moves only when the marker reports it applied the angle, so a rejected
            // angle is compared against the old value next time.
            if (Math.abs(lastRotation - rotation) > threshold) {
                if (mMyLocationMarker.updateArrowRotateAngle(rotation))
                    lastRotation = rotation;
            }

        }
    }

    /**
     * Keeps the application context for manager lookups, while the marker gets the context as
     * passed; the update option comes from the manager and is tagged with the module key.
     */
    public MyLocation(Context context, Map map, DIDILocationListener listener) {
        mContext = context.getApplicationContext();
        mMyLocationMarker = new MyLocationMarker(context, map);
        mLocationListener = listener;

        mLocationUpdateOption = DIDILocationManager.getInstance(mContext)
                .getUpdateOption();
        mLocationUpdateOption.setModuleKey("departure_page_location");
    }

    public MyLocation(Context context, Map map, DIDILocationListener listener, DIDILocationUpdateOption updateOption) {
        mContext = context.getApplicationContext();
        mMyLocationMarker = new MyLocationMarker(context, map);
        mLocationListener = listener;

        // An option from the caller is used as given, without setting the module key.
        if (updateOption != null) {
            mLocationUpdateOption = updateOption;
        } else {
            mLocationUpdateOption = DIDILocationManager.getInstance(mContext)
                    .getUpdateOption();
            mLocationUpdateOption.setModuleKey("departure_page_location");
        }
    }

    public MyLocation(Context context, Map map, DIDILocationListener listener,
                      MyLocationMarker myLocationMarker) {
        mContext = context.getApplicationContext();
        // A supplied marker is reused; otherwise a new one is created for the map.
        if (myLocationMarker != null)
            mMyLocationMarker = myLocationMarker;
        else
            mMyLocationMarker = new MyLocationMarker(context, map);
        mLocationListener = listener;

        mLocationUpdateOption = DIDILocationManager.getInstance(mContext)
                .getUpdateOption();
        mLocationUpdateOption.setModuleKey("departure_page_location");
    }

    public void start() {
        // isValid is set before registering, so onLocationChanged does not drop the first fixes.
        isValid = true;
        DIDILocationManager.getInstance(mContext).registerListenerWithOption(
                mLocationListener, mLocationUpdateOption);
        // 方向传感器监听在子线程中注册
        AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                OrientationManager manager = OrientationManager.getInstance(mContext);
                manager.addListener(MyLocation.this);
            }
        });
    }

    public void stop() {
        isValid = false;
        // Removal is queued on the same serial executor as the add in start, so after start then
        // stop the add runs first and the listener ends up removed.
        AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                OrientationManager manager = OrientationManager.getInstance(mContext);
                manager.removeListener(MyLocation.this);
            }
        });
        DIDILocationManager.getInstance(mContext)
                .removeLocationUpdates(mLocationListener);
    }

    /**
     * Restores the default marker style, for example after the inaccurate style was applied.
     */
    public void resetAllToDefault() {
        if (mMyLocationMarker != null) {
            mMyLocationMarker.updateDefaultStyle();
        }
    }
}
