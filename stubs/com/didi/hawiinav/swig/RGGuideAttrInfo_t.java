/*
 * Stand-in for the SWIG wrapper of the native navigation engine (libhawiinav, a device library that can't be had here).
 * The engine's struct RGGuideAttrInfo_t as a plain holder of its fields; the engine would fill it, so here its fields keep
 * their defaults unless the project sets them.
 */
package com.didi.hawiinav.swig;

public class RGGuideAttrInfo_t {
    private RGGuideAttrEnum fGuideAttr;
    private String fSerialNumber;

    public RGGuideAttrEnum getGuideAttr() {
        return fGuideAttr;
    }

    public String getSerialNumber() {
        return fSerialNumber;
    }

    public void setGuideAttr(RGGuideAttrEnum value) {
        this.fGuideAttr = value;
    }

    public void setSerialNumber(String value) {
        this.fSerialNumber = value;
    }
}
