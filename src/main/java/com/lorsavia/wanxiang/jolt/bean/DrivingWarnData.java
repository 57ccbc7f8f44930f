package com.lorsavia.wanxiang.jolt.bean;

/** A warn point of the city's warn data: the geohash it stands in and its warn type. */
public class DrivingWarnData {

    private String geo;
    private int type;

    public String getGeo() {
        return geo;
    }

    public void setGeo(String geo) {
        this.geo = geo;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "DrivingWarnData{geo=" + geo + ", type=" + type + "}";
    }
}
