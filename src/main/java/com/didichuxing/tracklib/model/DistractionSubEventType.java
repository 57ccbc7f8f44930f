/*
 * Single timestamped sub-event type entry in a distraction event's timeline.
 */
package com.didichuxing.tracklib.model;

import com.google.gson.annotations.SerializedName;

public class DistractionSubEventType {

    @SerializedName("type")
    public int type;

    @SerializedName("ts")
    public long ts;
}
