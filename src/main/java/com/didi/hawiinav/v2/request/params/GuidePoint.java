package com.didi.hawiinav.v2.request.params;

/**
 * The guide-point part of a route request: whether the server is to recommend a guide point for
 * the pick-up, and the caller's extra guide-point data that the request carries on as is.
 */
public class GuidePoint {
    public boolean needRecommendGp = false;
    public String guidePointExtend;

    public boolean isNeedRecommendGp() {
        return this.needRecommendGp;
    }

    public String getGuidePointExtend() {
        return this.guidePointExtend;
    }
}
