/*
 * Int codes for the card category, plus one helper that decides which categories count as weak
 * cards.
 */
package com.didi.alvilix.reward.model;

import com.didi.alvilix.driver.support.annotation.KeepClassMember;

/**
 * 营销类型
 */
@KeepClassMember
public class MarketingType {
    /**
     * 司机任务
     */
    public static final int DRIVER_TASK = 1;

    /**
     * 司机活动
     */
    public static final int CAMPAIGN = 2;

    /**
     * 权益
     */
    public static final int BENEFIT = 3;

    private MarketingType() {
    }

    /**
     * 是否是弱卡券（除司机活动外均为弱卡券）
     */
    public static boolean isWeakCard(final int marketingType) {
        // Only CAMPAIGN is strong, so any other int, including an unknown code, returns true.
        return marketingType != CAMPAIGN;
    }
}
