/*
 * Stand-in for the SWIG wrapper of the native navigation engine (libhawiinav, a device library that can't be had here).
 * The engine's struct RGWaitPickupPageGuidePicInfo as a plain holder of its fields; the engine would fill it, so here its fields keep
 * their defaults unless the project sets them.
 */
package com.didi.hawiinav.swig;

public class RGWaitPickupPageGuidePicInfo {
    private RGPickupGuidePicInfo fDarkPicInfo;
    private String fDrvRemindMsg;
    private boolean fHasDark;
    private boolean fHasLight;
    private RGPickupGuidePicInfo fLightPicInfo;
    private String fPicPointId;

    public RGPickupGuidePicInfo getDarkPicInfo() {
        return fDarkPicInfo;
    }

    public String getDrvRemindMsg() {
        return fDrvRemindMsg;
    }

    public boolean getHasDark() {
        return fHasDark;
    }

    public boolean getHasLight() {
        return fHasLight;
    }

    public RGPickupGuidePicInfo getLightPicInfo() {
        return fLightPicInfo;
    }

    public String getPicPointId() {
        return fPicPointId;
    }

    public void setDarkPicInfo(RGPickupGuidePicInfo value) {
        this.fDarkPicInfo = value;
    }

    public void setDrvRemindMsg(String value) {
        this.fDrvRemindMsg = value;
    }

    public void setHasDark(boolean value) {
        this.fHasDark = value;
    }

    public void setHasLight(boolean value) {
        this.fHasLight = value;
    }

    public void setLightPicInfo(RGPickupGuidePicInfo value) {
        this.fLightPicInfo = value;
    }

    public void setPicPointId(String value) {
        this.fPicPointId = value;
    }
}
