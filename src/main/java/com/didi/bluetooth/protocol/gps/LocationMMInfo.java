package com.didi.bluetooth.protocol.gps;

import com.didi.bluetooth.protocol.base.BaseBLEData;

/**
 * A map-matched location message (type 3): the road link, the time, and two 4-byte values the
 * protocol calls offset and status and the location link (loc.btclient) calls the projected
 * longitude and latitude; both names stand for the same wire field, paired in wire order.
 */
public class LocationMMInfo extends BaseBLEData {
    private int flag;
    private long linkId;
    private long time;
    private int offset;
    private int status;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public long getLinkId() {
        return linkId;
    }

    public void setLinkId(long linkId) {
        this.linkId = linkId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getTimestampLoc() {
        return time;
    }

    public void setTimestampLoc(long timestampLoc) {
        this.time = timestampLoc;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getProjLng() {
        return offset;
    }

    public void setProjLng(int projLng) {
        this.offset = projLng;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getProjLat() {
        return status;
    }

    public void setProjLat(int projLat) {
        this.status = projLat;
    }
}
