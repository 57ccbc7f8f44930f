package com.didichuxing.tracklib.ride.pojos;

/**
 * Where and how fast the car was at one moment of a phone call during a ride; the type says
 * which moment (1 the call's start, 2 its end, 3 its fastest point). A record with time 0 holds
 * nothing yet.
 */
public class RideCallRecord {
    public final int type;
    public double speed;
    public double lat;
    public double lng;
    public long time;

    public RideCallRecord(int type) {
        this.type = type;
    }

    /** Holds this position and speed, at the current time. */
    public void update(double speed, double lat, double lng) {
        this.speed = speed;
        this.lat = lat;
        this.lng = lng;
        this.time = System.currentTimeMillis();
    }

    public void clear() {
        speed = 0;
        lat = 0;
        lng = 0;
        time = 0;
    }
}
