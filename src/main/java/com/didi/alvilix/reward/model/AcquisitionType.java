/*
 * Holds the int codes for how a marketing card reaches a driver, matched against the
 * acquisitionType field of MarketingInfo.
 */
package com.didi.alvilix.reward.model;

import com.didi.alvilix.driver.support.annotation.KeepClassMember;

/**
 * 获取方式
 */
@KeepClassMember
public class AcquisitionType {
    /**
     * 自动发放
     */
    public static final int AUTO_DISTRIBUTION = 1;
    /**
     * 手动领取
     */
    public static final int MANUAL_ACQUISITION = 2;

    /**
     * The private constructor keeps this class a holder of constants only.
     */
    private AcquisitionType() {
    }
}
