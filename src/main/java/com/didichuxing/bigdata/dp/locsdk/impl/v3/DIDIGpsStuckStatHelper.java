/*
 * Reports when two consecutive fused location updates lie farther apart than a fixed threshold.
 * start registers a listener with GPSFLPUnifier, and stop removes it, but only when the enabled
 * flag is set. Each update is posted to the work handler, where checkLocationJump compares it with
 * lastLocation and then replaces lastLocation. stop posts the reset of lastLocation to the same
 * handler, so the reset runs after any checks already queued.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import com.didichuxing.bigdata.dp.locsdk.ApolloProxy;
import com.didichuxing.bigdata.dp.locsdk.Config;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;
import com.didichuxing.bigdata.dp.locsdk.OmegaUtils;

public class DIDIGpsStuckStatHelper {
    /**
     * Read once when the class is initialised, so a later change to the remote switch has no
     * effect on this instance.
     */
    public static final boolean enabled = ApolloProxy.getInstance().isGpsStuckStatEnabled();
    /**
     * Read and written only inside work-handler tasks: the posted checks and the posted clear.
     */
    public DIDILocation lastLocation = null;
    /**
     * Compared with the value returned by DIDILocation.distanceTo; a jump is tracked only above
     * this, not at exactly 65.
     */
    public static final int jumpDistanceThreshold = 65;
    public LocationUpdateInternalListener locationListener = new LocationUpdateInternalListener() {
        @Override
        public void onLocationUpdate(final DIDILocation location, long ts) {
            // Hands the check to the work thread so that lastLocation is touched by one thread, in
            // the same order as the clear posted by stop.
            ThreadDispatcher.getWorkHandler().post(new Runnable() {
                @Override
                public void run() {
                    checkLocationJump(location);
                }
            });
        }

        @Override
        public void onLocationError3(ErrInfo info, long ts) {

        }
    };

    public static class InstanceHolder {
        public static final DIDIGpsStuckStatHelper instance = new DIDIGpsStuckStatHelper();
    }

    public static DIDIGpsStuckStatHelper getInstance() {
        return InstanceHolder.instance;
    }

    public final void clearLastLocation() {
        lastLocation = null;
    }

    public void start() {
        if (!enabled) {
            return;
        }
        GPSFLPUnifier.getInstance().addListener(locationListener);
    }

    public void stop() {
        if (!enabled) {
            return;
        }
        GPSFLPUnifier.getInstance().removeListener(locationListener);
        // Posted rather than called directly, so checks still in the queue finish before the state
        // is reset.
        ThreadDispatcher.getWorkHandler().post(new Runnable() {
            @Override
            public void run() {
                clearLastLocation();
            }
        });
    }

    // Reports when two consecutive locations are farther apart than the threshold.
    public final void checkLocationJump(DIDILocation location) {
        if(location == null) {
            return;
        }

        // While stats are off, lastLocation is not advanced, so the first check after they turn
        // back on compares against the last location seen before they went off.
        if (!Config.isStatEnabled()) {
            return;
        }

        if(lastLocation != null) {
            double distance = lastLocation.distanceTo(location);
            if (distance > jumpDistanceThreshold) {
                // Example: previous elapsed time 1000, current 3000, distance 80, so 80 > 65 and
                // the report carries distance 80, interval 2000, and both sources.
                OmegaUtils.trackGpsJump(distance, location.getElapsedRealtime() - lastLocation.getElapsedRealtime(), lastLocation.getSource(), location.getSource());
            }
        }
        lastLocation = location;
    }
}
