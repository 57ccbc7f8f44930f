/*
 * Stand-in for the SWIG wrapper of the native navigation engine (libhawiinav, a device library that can't be had here).
 * The engine's struct RGRouteTag_t as a plain holder of its fields; the engine would fill it, so here its fields keep
 * their defaults unless the project sets them.
 */
package com.didi.hawiinav.swig;

public class RGRouteTag_t {
    private int[] fKey;
    private RGGeoPoint_t fPos;
    private String fValue;

    public int[] getKey() {
        return fKey;
    }

    public RGGeoPoint_t getPos() {
        return fPos;
    }

    public String getValue() {
        return fValue;
    }

    public void setKey(int[] value) {
        this.fKey = value;
    }

    public void setPos(RGGeoPoint_t value) {
        this.fPos = value;
    }

    public void setValue(String value) {
        this.fValue = value;
    }
}
