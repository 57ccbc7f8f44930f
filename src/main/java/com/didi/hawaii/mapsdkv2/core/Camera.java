package com.didi.hawaii.mapsdkv2.core;

/**
 * A camera made by the engine (MapCanvas.createCamera), with the movements it keeps locked.
 */
public final class Camera {
    public final boolean lockRotationYaw;
    public final boolean lockRotation;
    public final boolean lockYaw;
    public final boolean lockPitch;

    public Camera(boolean lockRotationYaw, boolean lockRotation, boolean lockYaw, boolean lockPitch) {
        this.lockRotationYaw = lockRotationYaw;
        this.lockRotation = lockRotation;
        this.lockYaw = lockYaw;
        this.lockPitch = lockPitch;
    }
}
