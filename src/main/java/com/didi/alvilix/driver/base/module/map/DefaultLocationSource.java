/*
 * Adapts the DIDI location SDK and the OriMgr orientation source to the map's LocationSource
 * contract. activate stores the map's callback, resumes orientation updates with this object as
 * receiver, and registers for high-frequency fixes under the given module key with an option
 * object of its own. deactivate reverses each of those steps. Each SDK fix is copied field by
 * field into an android.location.Location and handed to the callback, and each orientation angle
 * is forwarded unchanged; SDK errors and status changes are ignored.
 */
package com.didi.alvilix.driver.base.module.map;

import android.content.Context;
import android.location.Location;

import com.didi.alvilix.driver.base.module.track.location.HMXLocationNotify;
import com.didi.map.outer.map.LocationSource;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationListener;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;

public final class DefaultLocationSource implements LocationSource, OriMgr.OnOrientationLi, DIDILocationListener {

    private final Context context;
    private final OriMgr oriMgr;
    private final String moduleKey;
    private OnLocationChangedListener callback;

    public DefaultLocationSource(Context context, String moduleKey) {
        // OriMgr gets the context as passed in, while the stored field keeps the application
        // context used for the SDK manager.
        oriMgr = new OriMgr(context);
        this.context = context.getApplicationContext();
        this.moduleKey = moduleKey;
    }

    @Override
    public void activate(OnLocationChangedListener listener) {
        this.callback = listener;
        oriMgr.resume(this);

        DIDILocationUpdateOption updateOption = new DIDILocationUpdateOption();
        updateOption.setInterval(DIDILocationUpdateOption.IntervalMode.HIGH_FREQUENCY);
        updateOption.setModuleKey(moduleKey);
        DIDILocationManager manager = DIDILocationManager.getInstance(context);
        manager.registerListenerWithOption(this, updateOption);
        HMXLocationNotify.notifyStartLocation();
    }

    @Override
    public void deactivate() {
        this.callback = null;
        oriMgr.pause();

        DIDILocationManager manager = DIDILocationManager.getInstance(context);
        manager.removeLocationUpdates(this);
        HMXLocationNotify.notifyStopLocation();
    }

    @Override
    public void onUpdate(float angle) {
        // The field is read once into a local, so a deactivate that clears it between the null
        // check and the call cannot cause a null dereference.
        OnLocationChangedListener callback = this.callback;
        if (callback != null) {
            callback.onAngleChanged(angle);
        }
    }

    @Override
    public void onLocationChanged(DIDILocation didiLoc) {
        OnLocationChangedListener callback = this.callback;
        if (callback != null) {
            // Copies provider, coordinates, accuracy, bearing, speed and time; a fix is converted
            // only while a callback is set.
            Location location = new Location(didiLoc.getProvider());
            location.setLatitude(didiLoc.getLatitude());
            location.setLongitude(didiLoc.getLongitude());
            location.setAccuracy(didiLoc.getAccuracy());
            location.setBearing(didiLoc.getBearing());
            location.setSpeed(didiLoc.getSpeed());
            location.setTime(didiLoc.getTime());
            callback.onLocationChanged(location);
        }
    }

    @Override
    public void onLocationError(int i, ErrInfo info) {

    }

    @Override
    public void onStatusUpdate(String provider, int status, String message) {

    }
}
