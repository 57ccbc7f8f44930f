package com.didichuxing.tracklib.ride.pojos;

/**
 * A fix of a ride that was over the configured speed; uploaded (as JSON) with the ride's other
 * over-speed points.
 */
public class RideOverSpeedRecord {
    public double lat;
    public double lng;
    public double speed;
    public long time;
    public double accuracy;
}
