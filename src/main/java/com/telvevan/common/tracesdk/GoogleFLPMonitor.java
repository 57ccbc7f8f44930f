/*
 * Filters fused location fixes by how far they moved and stores the ones that pass as
 * GoogleFLPInfo rows through DBHandler. onNewLocation drops a fix unless context and location are
 * both non-null and the trace is running with collection enabled. It then hands the fix to
 * reportLocationIfMoved, which compares it with lastLatLng and moves lastLatLng to each fix that
 * passes. One instance is created lazily through SingletonHolder.
 */
package com.telvevan.common.tracesdk;

import android.content.Context;
import android.location.Location;

import com.telvevan.common.tracesdk.LocInfoProtoBuf.GoogleFLPInfo;
import com.google.gson.Gson;
import com.squareup.wire.Message;

public class GoogleFLPMonitor {
    /**
     * Starts at 0,0, so the first fix is normally far more than 100 m away and gets stored.
     */
    public LatLng lastLatLng = new LatLng();

    private GoogleFLPMonitor() {
    }

    public static GoogleFLPMonitor getInstance() {
        return SingletonHolder.instance;
    }

    public final void reportLocationIfMoved(Context context, Location newLocation) {
        float[] disDelta = new float[15];
        Location.distanceBetween(newLocation.getLatitude(), newLocation.getLongitude(), lastLatLng.latitude, lastLatLng.longitude, disDelta);
        float distance = disDelta[0];
        // Slow movement is stored after 10 m, fast movement only after more than 100 m: 50 m at 5
        // m/s passes, 50 m at 20 m/s does not, and 150 m passes at any speed.
        if ((distance >= 10 && newLocation.getSpeed() < 10) || distance > 100) {
            Message msg = null;
            try {
                // Values are copied as Location reports them, with no -1 put in for missing
                // fields.
                msg = new GoogleFLPInfo.Builder()
                        .time(System.currentTimeMillis())
                        .longitude(newLocation.getLongitude())
                        .latitude(newLocation.getLatitude())
                        .altitude(newLocation.getAltitude())
                        .accuracy(newLocation.getAccuracy())
                        .speed(newLocation.getSpeed())
                        .loc_ts(newLocation.getTime())
                        .bearing(newLocation.getBearing())
                        .build();

                byte[] data = msg.toByteArray();
                DBHandler.getInstance(context).insertGoogleFlpData(data);
            } catch (Throwable ignored) {
            }
            // The JSON log is written only when Config.DEBUG is set and the message was built.
            if (Config.DEBUG && msg != null) {
                try {
                    String json = new Gson().toJson(msg);
                    LogHelper.writeLog(json);
                } catch (Exception ignore) {
                }
            }
            // Updated whenever the threshold is met, even if building or inserting threw, so the
            // next fix is measured from here.
            lastLatLng.latitude = newLocation.getLatitude();
            lastLatLng.longitude = newLocation.getLongitude();
        }
    }

    public void onNewLocation(Context context, Location location) {
        if (context == null || location == null) {
            return;
        }
        TraceManager traceManager = TraceManager.getInstance(context);
        // Fixes are ignored unless the trace runs and Apollo lets the SDK collect.
        if (traceManager == null || !traceManager.isStarted() || !traceManager.isCollectEnabled()) {
            return;
        }
        reportLocationIfMoved(context.getApplicationContext(), location);
    }

    /**
     * The JVM initializes this holder class on first access, so the instance is created lazily and
     * only once.
     */
    public static class SingletonHolder {
        public static final GoogleFLPMonitor instance = new GoogleFLPMonitor();
    }

    /**
     * An inner class with a private constructor, so only GoogleFLPMonitor creates it; it holds
     * latitude and longitude in degrees, as Location gives them.
     */
    public final class LatLng {
        public double latitude;
        public double longitude;

        private LatLng() {
        }
    }
}
