/*
 * Int codes for the task state of a card, matched against the status field of MarketingInfo; 0 and
 * other values have no constant here.
 */
package com.didi.alvilix.reward.model;

import com.didi.alvilix.driver.support.annotation.KeepClassMember;

/**
 * 营销任务状态
 */
@KeepClassMember
public class MarketingStatus {
    /**
     * 待领取
     */
    public static final int NOT_ACQUIRED = 1;
    /**
     * 未开始
     */
    public static final int NOT_STARTED = 2;
    /**
     * 进行中
     */
    public static final int IN_PROGRESS = 3;

    /**
     * The private constructor blocks instantiation.
     */
    private MarketingStatus() {
    }
}
