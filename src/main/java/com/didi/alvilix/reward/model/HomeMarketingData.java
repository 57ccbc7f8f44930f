/*
 * The home-page marketing payload: two stored counters plus the list of MarketingInfo cards. Its
 * helpers treat a null list the same as an empty one.
 */
package com.didi.alvilix.reward.model;

import com.didi.alvilix.driver.support.annotation.KeepClassMember;

import java.util.List;

/**
 * 营销卡券信息
 */
@KeepClassMember
public class HomeMarketingData {
    /**
     * 进行中数量
     */
    private int participatingCount;

    /**
     * 待领取数量
     */
    private int pendingCount;

    /**
     * 首页营销活动卡券信息
     */
    private List<MarketingInfo> homePageMarketingInfo;

    public List<MarketingInfo> getHomePageMarketingInfo() {
        return homePageMarketingInfo;
    }

    /**
     * Counts the entries in the list rather than reading either counter, so a null list gives 0
     * and three cards give 3.
     */
    public int getMarketingCount() {
        return homePageMarketingInfo != null ? homePageMarketingInfo.size() : 0;
    }

    /**
     * participatingCount and pendingCount are stored as set and are never derived from the card
     * list.
     */
    public int getParticipatingCount() {
        return participatingCount;
    }

    public int getPendingCount() {
        return pendingCount;
    }

    /**
     * Returns false for both a null and an empty list, so a true result means
     * getHomePageMarketingInfo is non-null and safe to iterate.
     */
    public boolean hasMarketingData() {
        return homePageMarketingInfo != null && !homePageMarketingInfo.isEmpty();
    }

    public void setHomePageMarketingInfo(List<MarketingInfo> homePageMarketingInfo) {
        this.homePageMarketingInfo = homePageMarketingInfo;
    }

    public void setParticipatingCount(int participatingCount) {
        this.participatingCount = participatingCount;
    }

    public void setPendingCount(int pendingCount) {
        this.pendingCount = pendingCount;
    }
}
