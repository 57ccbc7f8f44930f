/*
 * Compact GPS sample: coordinates scaled by 1E6 and speed in hundredths, stored as ints, plus raw
 * accuracy and timestamp.
 */
package com.didichuxing.tracklib.model;

import com.google.gson.annotations.SerializedName;

public class LocationData {
    @SerializedName("lat")
    public int lat;

    @SerializedName("lng")
    public int lng;

    @SerializedName("speed")
    public int speed;

    @SerializedName("acc")
    public int acc;

    @SerializedName("ts")
    public long ts;
}
