/*
 * Stand-in for the SWIG wrapper of the native navigation engine (libhawiinav, a device library that can't be had here).
 * The engine's struct RGCreatPara_t as a plain holder of its fields; the engine would fill it, so here its fields keep
 * their defaults unless the project sets them.
 */
package com.didi.hawiinav.swig;

public class RGCreatPara_t {
    private boolean fForce_yaw;
    private boolean fMulti_yaw;
    private String fOrder_id;
    private String fSzVoicePkgPath;
    private String fUserNGInfoDir;

    public void setForce_yaw(boolean value) {
        this.fForce_yaw = value;
    }

    public void setMulti_yaw(boolean value) {
        this.fMulti_yaw = value;
    }

    public void setOrder_id(String value) {
        this.fOrder_id = value;
    }

    public void setSzVoicePkgPath(String value) {
        this.fSzVoicePkgPath = value;
    }

    public void setUserNGInfoDir(String value) {
        this.fUserNGInfoDir = value;
    }
}
