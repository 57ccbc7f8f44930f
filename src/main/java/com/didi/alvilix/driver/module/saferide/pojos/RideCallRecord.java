/*
 * Records the time, speed and position of one event, keyed by an eventId that clear() keeps while
 * it zeroes the rest.
 */
package com.didi.alvilix.driver.module.saferide.pojos;

import com.didi.alvilix.driver.base.utils.TimeUtils;
import com.didi.alvilix.driver.support.annotation.KeepClassMember;

@KeepClassMember
public class RideCallRecord {

    public long time;
    public int eventId;
    public double speed;
    public double lat;
    public double lng;

    public RideCallRecord(int eventId) {
        this.eventId = eventId;
    }

    public void clear() {
        this.time = 0;
        this.speed = 0;
        this.lat = 0;
        this.lng = 0;
    }

    public void update(double speed, double lat, double lng) {
        // The time is taken from TimeUtils.getServerTimeMillis() at the moment of the update
        // rather than passed in by the caller.
        this.time = TimeUtils.getServerTimeMillis();
        this.speed = speed;
        this.lat = lat;
        this.lng = lng;
    }

}
