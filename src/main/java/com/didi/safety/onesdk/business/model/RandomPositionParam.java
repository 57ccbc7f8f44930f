package com.didi.safety.onesdk.business.model;

/**
 * The face-position ("steady") settings the guide response gave, as reported with a
 * random-position check or an upload.
 */
public class RandomPositionParam {
    public String needOffset;
    public float maxRatios;
    public float minRatios;
    public float offsetY;
    public float satisfyRatios;

    public void setNeedOffset(String needOffset) {
        this.needOffset = needOffset;
    }

    public void setMaxRatios(float maxRatios) {
        this.maxRatios = maxRatios;
    }

    public void setMinRatios(float minRatios) {
        this.minRatios = minRatios;
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }

    public void setSatisfyRatios(float satisfyRatios) {
        this.satisfyRatios = satisfyRatios;
    }

    @Override
    public String toString() {
        return "needOffset=" + needOffset + ",maxRatios=" + maxRatios + ",minRatios=" + minRatios
                + ",offsetY=" + offsetY + ",satisfyRatios=" + satisfyRatios;
    }
}
