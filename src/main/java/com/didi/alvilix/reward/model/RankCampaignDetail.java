/*
 * Ranking details for a card: the driver's rank and their role in a team.
 */
package com.didi.alvilix.reward.model;

import com.didi.alvilix.driver.support.annotation.KeepClassMember;

/**
 * 排名活动信息
 */
@KeepClassMember
public class RankCampaignDetail {
    /**
     * 排名信息
     */
    private int rank;

    /**
     * 角色
     * 1：团员 2：团长
     *
     * @see com.didi.alvilix.reward.model.TeamRankCampaignRole
     */
    private int role;

    public int getRank() {
        return rank;
    }

    /**
     * The role follows the TeamRankCampaignRole codes (1 for member, 2 for leader), but any int is
     * accepted, and 0 means unset.
     */
    public int getRole() {
        return role;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setRole(int role) {
        this.role = role;
    }
}
