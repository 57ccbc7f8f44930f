package com.didi.navi.core.model;

/**
 * A parallel-road notice from guidance: whether it is shown, which road type it is about (1 the
 * main road, 2 the side road, other values as the engine sends them), how confident the engine
 * is, and which main/side yaw it follows.
 */
public class ParallelRoadInfo {
    private boolean show;
    private int roadType;
    private int confidence;
    private int mainSideYawType;

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public int getRoadType() {
        return roadType;
    }

    public void setRoadType(int roadType) {
        this.roadType = roadType;
    }

    public int getConfidence() {
        return confidence;
    }

    public void setConfidence(int confidence) {
        this.confidence = confidence;
    }

    public int getMainSideYawType() {
        return mainSideYawType;
    }

    public void setMainSideYawType(int mainSideYawType) {
        this.mainSideYawType = mainSideYawType;
    }

    @Override
    public String toString() {
        return "ParallelRoadInfo{show=" + show + ", roadType=" + roadType + ", confidence=" + confidence
                + ", mainSideYawType=" + mainSideYawType + "}";
    }
}
