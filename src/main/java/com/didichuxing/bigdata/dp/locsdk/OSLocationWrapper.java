/*
 * Mutable holder pairing a platform Location with a caller-supplied timestamp and a source code.
 * The source starts at -1, outside both defined constants, until setSource is called.
 */
package com.didichuxing.bigdata.dp.locsdk;

import android.location.Location;

public class OSLocationWrapper {

    public int source = -1;
    // 定义表示GPS来源的常量
    public static final int SOURCE_GPS = 0;
    // 定义表示Network来源的常量
    public static final int SOURCE_NETWORK = 1;

    public long timestamp;
    public Location location;


    /**
     * The constructor leaves source at -1. The timestamp is whatever the caller passes and is
     * separate from the Location's own time.
     */
    public OSLocationWrapper(Location loc, long timestamp) {
        super();
        this.location = loc;
        this.timestamp = timestamp;

    }


    public int getSource() {
        return this.source;
    }

    /**
     * 获取系统位置对象的时间
     */
    public long getTimestamp() {
        return this.timestamp;
    }

    /**
     * 获取系统位置对象
     */
    public Location getLocation() {
        return this.location;
    }


    public void setSource(int source) {
        this.source = source;
    }


    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }


    public void setLocation(Location loc) {
        this.location = loc;
    }


}
