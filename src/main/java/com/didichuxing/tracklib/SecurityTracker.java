package com.didichuxing.tracklib;

import android.content.Context;

import com.didichuxing.tracklib.model.Location;
import com.didichuxing.tracklib.ride.SafeRideTracker;

/**
 * The safe-driving tracker's entry for the app: init names the business it tracks for (driver,
 * app, country, coordinate system) and readies the safe-ride tracker; a ride is tracked between
 * startRide and stopRide, and the app's location updates reach the ride tracker while it runs.
 */
public class SecurityTracker {

    private static final SecurityTracker INSTANCE = new SecurityTracker();

    public static SecurityTracker getInstance() {
        return INSTANCE;
    }

    private SecurityTracker() {
    }

    public void init(Context context, ITrackerContext trackerContext) {
        BizManager.getInstance().addOrUpdateBizInfo(trackerContext, null);
        SafeRideTracker.getInstance().init(context.getApplicationContext());
    }

    /** Starts tracking a ride (calls and over-speed points) when its toggle allows it. */
    public void startRide() {
        SafeRideTracker.getInstance().start();
    }

    public void stopRide() {
        SafeRideTracker.getInstance().stop();
    }

    public void onLocationUpdate(ILocation location) {
        if (location == null || !SafeRideTracker.getInstance().isRunning()) {
            return;
        }
        Location fix = new Location();
        fix.setProvider(location.getProvider());
        fix.setLatitude(location.getLatitude());
        fix.setLongitude(location.getLongitude());
        fix.setAccuracy(location.getAccuracy());
        fix.setBearing(location.getBearing());
        fix.setSpeed(location.getSpeed());
        fix.setTimeStamp(location.getTimeStamp());
        SafeRideTracker.getInstance().onLocationUpdate(fix);
    }
}
