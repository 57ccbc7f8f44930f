/*
 * Builds a fixed chain of checks from one config and runs them in turn on a result array. The
 * first check that returns a non-zero code decides the outcome, so the order of the list is also
 * the order of priority.
 */
package com.didi.sec.algo.qualified;

import com.didi.sec.algo.AlphaCarFaceConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 质量管理
 */
public final class QualifiedManage {

    /**
     * The list is public and mutable, so callers that add to it or reorder it change both which
     * codes can appear and which one wins.
     */
    public final List<AbsQualified> qualifiers = new ArrayList<>();

    /**
     * The ratio bounds come from getOffsetX and getOffsetY, the lightness bounds come from
     * getMinValue and getMaxValue, and the plate check gets only an upper bound from getThreshold.
     */
    public QualifiedManage(AlphaCarFaceConfig config) {
        // 车辆占比
        qualifiers.add(new CarRatioQualified(config.getOffsetX(), config.getOffsetY()));
        // 光照强度
        qualifiers.add(new LightnessQualified(config.getMinValue(), config.getMaxValue()));
        // 车牌得分
        qualifiers.add(new CarPlateScoreQualified(0.0F, config.getThreshold()));
    }

    public int evaluate(float[] result) {
        int res;
        // For example, with slot 12 inside its range and slot 13 below the minimum, the method
        // returns 1 and slot 15 is never examined.
        for (AbsQualified qualified : qualifiers) {
            res = qualified.evaluate(result);
            if (res != 0) {
                return res;
            }
        }
        return 0;
    }
}
