/*
 * Stand-in for the SWIG wrapper of the native navigation engine (libhawiinav, a device library that can't be had here).
 * The engine's struct RGDIDest_t as a plain holder of its fields; the engine would fill it, so here its fields keep
 * their defaults unless the project sets them.
 */
package com.didi.hawiinav.swig;

public class RGDIDest_t {
    private RGEtaCalTypeEnum fCalEtaType;
    private int fDestNo;
    private boolean fNeedAccount;

    public RGEtaCalTypeEnum getCalEtaType() {
        return fCalEtaType;
    }

    public int getDestNo() {
        return fDestNo;
    }

    public boolean getNeedAccount() {
        return fNeedAccount;
    }

    public void setCalEtaType(RGEtaCalTypeEnum value) {
        this.fCalEtaType = value;
    }

    public void setDestNo(int value) {
        this.fDestNo = value;
    }

    public void setNeedAccount(boolean value) {
        this.fNeedAccount = value;
    }
}
