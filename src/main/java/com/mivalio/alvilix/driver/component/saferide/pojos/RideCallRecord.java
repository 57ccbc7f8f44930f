package com.mivalio.alvilix.driver.component.saferide.pojos;

import com.mivalio.keep.annotation.KeepAnnotation;
import com.mivalio.alvilix.driver.util.TimeUtils;

/**
 * Holds the latest speed and position for one eventId. update stamps the current time.
 */
@KeepAnnotation
public class RideCallRecord {

    public long   time;
    public double speed;
    public double lat;
    public double lng;
    public int eventId;

    public RideCallRecord(int id) {
        eventId  = id;
    }

    public void update(double speed, double lat, double lng) {
        time = TimeUtils.getCurrentTime();
        this.speed = speed;
        this.lat = lat;
        this.lng = lng;
    }

    /**
     * Zeroes the readings and time but keeps eventId.
     */
    public void clear() {
        time = 0;
        speed = 0;
        lat = 0;
        lng = 0;
    }

}
