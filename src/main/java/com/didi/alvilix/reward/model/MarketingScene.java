/*
 * Int codes for the scene a marketing card belongs to, stored in the marketingScene field of
 * MarketingInfo. The values are grouped by thousands: 1xxx for driver tasks, 2xxx for rankings,
 * lottery and dispatch, and 3xxx for TR amounts and the speed-up benefit.
 */
package com.didi.alvilix.reward.model;

import com.didi.alvilix.driver.support.annotation.KeepClassMember;

/**
 * 营销场景
 */
@KeepClassMember
public class MarketingScene {
    /**
     * 司机任务
     */
    public static final int DRIVER_TASK = 1001;

    /**
     * 司机任务-新
     */
    public static final int DRIVER_TASK_NEW = 1002;

    /**
     * 司机个人排位
     */
    public static final int PERSONAL_RANKING = 2001;

    /**
     * 司机团队排位
     */
    public static final int TEAM_RANKING = 2002;

    /**
     * 司机转盘抽奖
     */
    public static final int LOTTERY = 2003;

    /**
     * 动态派单
     */
    public static final int DYNAMIC_DISPATCH = 2004;

    /**
     * 派单奖
     */
    public static final int DISPATCH = 2005;

    /**
     * 保底TR金额
     */
    public static final int BASIC_TR_AMOUNT = 3001;
    /**
     * 减免TR金额
     */
    public static final int REDUCE_TR_AMOUNT = 3002;

    /**
     * 封顶TR金额
     */
    public static final int CAPPED_TR_AMOUNT = 3003;

    /**
     * 加速权益
     */
    public static final int SPEED_UP_BENEFIT = 3004;

    /**
     * The private constructor means the class only holds constants.
     */
    private MarketingScene() {
    }
}
