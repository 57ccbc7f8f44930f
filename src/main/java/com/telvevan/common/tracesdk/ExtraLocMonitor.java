/*
 * Turns location fixes into ExtraLocInfo protobuf rows and queues them through DBHandler, keeping
 * only fixes at least MIN_DISTANCE_METERS from the last saved one. start and stop set a volatile
 * flag; while it is off, fixes are dropped and no state changes. lastLocation holds the last fix
 * actually saved, not the last one received.
 */
package com.telvevan.common.tracesdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;

import com.telvevan.common.tracesdk.LocInfoProtoBuf.ExtraLocInfo;

public class ExtraLocMonitor {

    /*与上次保存的位置相距10m以上才保存*/
    public static final int MIN_DISTANCE_METERS = 10;
    @SuppressLint("StaticFieldLeak")
    public static volatile ExtraLocMonitor instance;
    public Location lastLocation;
    public volatile boolean enabled = false;
    public Context context;

    public ExtraLocMonitor(Context context) {

        this.context = context.getApplicationContext();
    }

    /**
     * Double-checked locking; only the first caller's context is kept, as its application context.
     */
    public static ExtraLocMonitor getInstance(Context context) {

        if (instance == null) {
            synchronized (ExtraLocMonitor.class) {
                if (instance == null) {

                    instance = new ExtraLocMonitor(context);
                }
            }
        }
        return instance;
    }

    public final byte[] buildProtoBytes(Location location) {
        ExtraLocInfo.Builder builder = new ExtraLocInfo.Builder();
        builder.time(System.currentTimeMillis());
        builder.latitude(location.getLatitude());
        builder.longitude(location.getLongitude());
        builder.gps_ts(location.getTime());
        // Altitude, accuracy, speed and bearing are stored as -1 when the fix lacks them.
        builder.altitude(location.hasAltitude() ? location.getAltitude() : -1f);
        builder.accuracy(location.hasAccuracy() ? location.getAccuracy() : -1f);
        builder.speed(location.hasSpeed() ? location.getSpeed() : -1f);
        builder.bearing(location.hasBearing() ? location.getBearing() : -1f);
        try {
            return builder.build().toByteArray();
        } catch (Throwable e) {
            // The null return goes on to insertExtraData, which drops it.
            return null;
        }
    }

    public void onLocationChanged(Location location) {
        LogHelper.writeLog("ExtraLocMonitor#onLocationChanged");
        if (!enabled) {
            return;
        }
        if (lastLocation == null) {
            saveLocation(location);
            lastLocation = location;
            return;
        }
        // Only element 0, the distance in meters, is read.
        float[] distance = new float[15];
        Location.distanceBetween(lastLocation.getLatitude(), lastLocation.getLongitude(),
                location.getLatitude(), location.getLongitude(), distance);
        // Distance is measured from the last saved fix, so small steps add up: fixes 4 m, 8 m and
        // 12 m along a line from it are dropped, dropped and then saved.
        if (distance[0] >= MIN_DISTANCE_METERS) {
            saveLocation(location);
            lastLocation = location;
        }
    }

    public final void saveLocation(Location location) {
        LogHelper.writeLog("ExtraLocMonitor#saveLocation");
        byte[] data = buildProtoBytes(location);
        DBHandler.getInstance(context).insertExtraData(data);
    }

    public void start() {

        enabled = true;
    }

    public void stop() {

        // lastLocation is kept, so after start the next fix is compared with the last one saved
        // before stopping.
        enabled = false;
    }
}
