package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import android.content.Context;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;
import com.didichuxing.bigdata.dp.locsdk.LogHelper;

import java.text.ParseException;

/**
 * Runs the location strategy for the SDK's manager: the factory makes it (the degraded one after a
 * degraded recovery), it is initialised, given the manager's update listener, and started with the
 * update interval; asked for a location, it answers through its callback (the last satellite fix,
 * the app's network locate, or the platform's network fix) or with an error.
 */
public class LocConfessor {

    /** The answer to one request for a location. */
    public interface RetrieveLocationCallback {
        void onLocationChanged(DIDILocation location);

        void onLocationError(int errCode, ErrInfo errInfo);
    }

    private final Context context;
    private final LocationUpdateInternalListener updateListener;
    private ILocationStrategy strategy;
    private boolean degraded;

    public LocConfessor(Context context, LocationUpdateInternalListener updateListener) {
        this.context = context;
        this.updateListener = updateListener;
    }

    /**
     * Starts the strategy with the interval, or hands a running one the new interval; a change
     * between the normal and the degraded strategy replaces it.
     */
    public synchronized void start(long intervalMs, boolean degrade) {
        if (strategy == null || degrade != degraded) {
            stop();
            ILocationStrategy created = LocationStrategyFactory.getInstance()
                    .createStrategy(context, DIDILocation.COORDINATE_WGS84, degrade);
            try {
                created.init();
            } catch (ParseException e) {
                LogHelper.log("location strategy init failed: " + e.getMessage());
                return;
            }
            created.addUpdateListener(updateListener);
            strategy = created;
            degraded = degrade;
        }
        strategy.setTimeout(intervalMs);
        // starts the strategy, or stops it while locating has to pause
        strategy.setUpdateInterval(intervalMs);
    }

    /** Asks the running strategy for a location; error 1000 when none runs. */
    public synchronized void retrieveLocation(RetrieveLocationCallback callback) {
        if (strategy == null) {
            ErrInfo err = new ErrInfo(1000);
            err.setErrMessage("locating is not started");
            callback.onLocationError(err.getErrNo(), err);
            return;
        }
        strategy.setLocationCallback(callback);
    }

    public synchronized void stop() {
        if (strategy != null) {
            strategy.destroy();
            strategy = null;
        }
    }

    public synchronized boolean isStarted() {
        return strategy != null;
    }

    public synchronized boolean isDegraded() {
        return strategy != null && degraded;
    }
}
