/*
 * Feeds a map LocationSource listener from two inputs: location fixes from the location SDK,
 * converted to android.location.Location, and compass angles from OriMgr. activate stores the
 * listener and registers with both sources. deactivate clears the listener first and then
 * unregisters from both, so any fix or angle that arrives afterwards is dropped. Error and status
 * callbacks are ignored.
 */
package com.lordevex.api.hawaii.utils.location;

import android.content.Context;
import android.location.Location;

import com.didi.map.outer.map.LocationSource;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationListener;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;

/**
 * 定位数据源
 *
 */
public final class DefaultLocationSource implements LocationSource, OriMgr.OnOrientationLi, DIDILocationListener {

    public final Context appContext;
    public final String sourceTag;
    public final OriMgr orientationManager;
    public OnLocationChangedListener listener;

    public DefaultLocationSource(Context context, String sourceTag) {
        // OriMgr receives the context as given, while the location manager is always reached
        // through the application context.
        orientationManager = new OriMgr(context);
        appContext = context.getApplicationContext();
        this.sourceTag = sourceTag;
    }

    @Override
    public void activate(OnLocationChangedListener listener) {
        this.listener = listener;
        orientationManager.register(this);
        // Updates are requested at the NORMAL interval and tagged with sourceTag as the module
        // key.
        DIDILocationUpdateOption deltaLocationUpdOption = new DIDILocationUpdateOption();
        deltaLocationUpdOption.setInterval(DIDILocationUpdateOption.IntervalMode.NORMAL);
        deltaLocationUpdOption.setModuleKey(sourceTag);
        DIDILocationManager.getInstance(appContext)
                .registerListenerWithOption(this, deltaLocationUpdOption);
    }

    @Override
    public void deactivate() {
        this.listener = null;
        orientationManager.unregister();
        DIDILocationManager.getInstance(appContext)
                .removeLocationUpdates(this);
    }

    @Override
    public void onLocationChanged(DIDILocation location) {
        // Reads the listener once into a local, so a concurrent deactivate cannot null it between
        // the check and the call.
        OnLocationChangedListener listener = this.listener;
        if (listener != null) {
            // Only the provider, latitude, longitude, accuracy, bearing, speed and time are
            // copied. Other fields, such as altitude, keep their Location defaults.
            Location target = new Location(location.getProvider());
            target.setLatitude(location.getLatitude());
            target.setLongitude(location.getLongitude());
            target.setAccuracy(location.getAccuracy());
            target.setBearing(location.getBearing());
            target.setSpeed(location.getSpeed());
            target.setTime(location.getTime());

            listener.onLocationChanged(target);
        }
    }

    @Override
    public void onUpdate(float angle) {
        // Uses the same local copy of the listener as onLocationChanged.
        OnLocationChangedListener listener = this.listener;
        if (listener != null) {
            listener.onAngleChanged(angle);
        }
    }

    @Override
    public void onLocationError(int errInfo, ErrInfo errorInfo) {

    }

    @Override
    public void onStatusUpdate(String provider, int status, String extras) {

    }

}
