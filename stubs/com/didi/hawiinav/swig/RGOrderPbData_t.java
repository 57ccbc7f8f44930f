/*
 * Stand-in for the SWIG wrapper of the native navigation engine (libhawiinav, a device library that can't be had here).
 * The engine's struct RGOrderPbData_t as a plain holder of its fields; the engine would fill it, so here its fields keep
 * their defaults unless the project sets them.
 */
package com.didi.hawiinav.swig;

public class RGOrderPbData_t {
    private String fAvoidEventId;
    private double fConfidence;
    private SWIGTYPE_p_unsigned_char fExtendData;
    private int fExtendDataSize;
    private boolean fHasWaitPickupGuide;
    private int fMainSideYawType;
    private int fMandatory;
    private RGWaitPickupPageGuidePicInfo fPickupPageGuidePic;
    private int fRet_code;
    private SWIGTYPE_p_unsigned_char fTrafficEvent;
    private int fTrafficEventSize;

    public String getAvoidEventId() {
        return fAvoidEventId;
    }

    public double getConfidence() {
        return fConfidence;
    }

    public SWIGTYPE_p_unsigned_char getExtendData() {
        return fExtendData;
    }

    public int getExtendDataSize() {
        return fExtendDataSize;
    }

    public boolean getHasWaitPickupGuide() {
        return fHasWaitPickupGuide;
    }

    public int getMainSideYawType() {
        return fMainSideYawType;
    }

    public int getMandatory() {
        return fMandatory;
    }

    public RGWaitPickupPageGuidePicInfo getPickupPageGuidePic() {
        return fPickupPageGuidePic;
    }

    public int getRet_code() {
        return fRet_code;
    }

    public SWIGTYPE_p_unsigned_char getTrafficEvent() {
        return fTrafficEvent;
    }

    public int getTrafficEventSize() {
        return fTrafficEventSize;
    }

    public void setAvoidEventId(String value) {
        this.fAvoidEventId = value;
    }

    public void setConfidence(double value) {
        this.fConfidence = value;
    }

    public void setExtendData(SWIGTYPE_p_unsigned_char value) {
        this.fExtendData = value;
    }

    public void setExtendDataSize(int value) {
        this.fExtendDataSize = value;
    }

    public void setHasWaitPickupGuide(boolean value) {
        this.fHasWaitPickupGuide = value;
    }

    public void setMainSideYawType(int value) {
        this.fMainSideYawType = value;
    }

    public void setMandatory(int value) {
        this.fMandatory = value;
    }

    public void setPickupPageGuidePic(RGWaitPickupPageGuidePicInfo value) {
        this.fPickupPageGuidePic = value;
    }

    public void setRet_code(int value) {
        this.fRet_code = value;
    }

    public void setTrafficEvent(SWIGTYPE_p_unsigned_char value) {
        this.fTrafficEvent = value;
    }

    public void setTrafficEventSize(int value) {
        this.fTrafficEventSize = value;
    }
}
