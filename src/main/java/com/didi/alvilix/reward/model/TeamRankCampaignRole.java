/*
 * Int codes for a driver's role in a team ranking, read from the role field of RankCampaignDetail.
 */
package com.didi.alvilix.reward.model;

import com.didi.alvilix.driver.support.annotation.KeepClassMember;

/**
 * 司机团队排位角色
 */
@KeepClassMember
public class TeamRankCampaignRole {
    /**
     * 团员
     */
    public static final int TEAM_MEMBER = 1;
    /**
     * 团长
     */
    public static final int TEAM_LEADER = 2;

    /**
     * The private constructor prevents instantiation.
     */
    private TeamRankCampaignRole() {
    }
}
