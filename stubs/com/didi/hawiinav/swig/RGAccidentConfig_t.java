/*
 * Stand-in for the SWIG wrapper of the native navigation engine (libhawiinav, a device library that can't be had here).
 * The engine's struct RGAccidentConfig_t as a plain holder of its fields; the engine would fill it, so here its fields keep
 * their defaults unless the project sets them.
 */
package com.didi.hawiinav.swig;

public class RGAccidentConfig_t {
    private boolean fIsAutoShowJamDialog;
    private int fDialogShowDistance;
    private int fFusionBubbleShowDistance;
    private int fJamDialogImgPreloadDistance;
    private int fJamDialogShowDistance;
    private int fSingleBubbleShowDistance;
    private boolean fShowRadar;
    private int fShowRadarDistance;

    public void setIsAutoShowJamDialog(boolean value) {
        this.fIsAutoShowJamDialog = value;
    }

    public void setDialogShowDistance(int value) {
        this.fDialogShowDistance = value;
    }

    public void setFusionBubbleShowDistance(int value) {
        this.fFusionBubbleShowDistance = value;
    }

    public void setJamDialogImgPreloadDistance(int value) {
        this.fJamDialogImgPreloadDistance = value;
    }

    public void setJamDialogShowDistance(int value) {
        this.fJamDialogShowDistance = value;
    }

    public void setSingleBubbleShowDistance(int value) {
        this.fSingleBubbleShowDistance = value;
    }

    public void setShowRadar(boolean value) {
        this.fShowRadar = value;
    }

    public void setShowRadarDistance(int value) {
        this.fShowRadarDistance = value;
    }
}
