/*
 * Stand-in for the SWIG wrapper of the native navigation engine (libhawiinav, a device library that can't be had here).
 * The engine's struct RGPbData_t as a plain holder of its fields; the engine would fill it, so here its fields keep
 * their defaults unless the project sets them.
 */
package com.didi.hawiinav.swig;

public class RGPbData_t {
    private RGNaviGuidePbData_t fNgInfos;
    private RGOrderPbData_t fOrderPbData;

    public RGNaviGuidePbData_t getNgInfos() {
        return fNgInfos;
    }

    public RGOrderPbData_t getOrderPbData() {
        return fOrderPbData;
    }

    public void setNgInfos(RGNaviGuidePbData_t value) {
        this.fNgInfos = value;
    }

    public void setOrderPbData(RGOrderPbData_t value) {
        this.fOrderPbData = value;
    }
}
