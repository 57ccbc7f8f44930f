/*
 * Lottery details for one card, held by MarketingInfo: start and end times as longs, an int limit
 * flag, the remaining draw count and a list of ProgressInfo entries.
 */
package com.didi.alvilix.reward.model;

import com.didi.alvilix.driver.support.annotation.KeepClassMember;

import java.util.List;

/**
 * 抽奖活动信息
 */
@KeepClassMember
public class LotteryCampaignDetail {
    /**
     * 抽奖活动结束时间
     */
    private long lotteryEndTime;

    /**
     * 抽奖活动开始时间
     */
    private long lotteryStartTime;

    /**
     * 是否达到抽奖上限
     */
    private int isLotteryLimitReached;

    /**
     * 抽奖进度
     */
    private List<ProgressInfo> progress;

    /**
     * 剩余抽奖次数
     */
    private int remainingLotteryCount;

    /**
     * The limit flag is an int rather than a boolean, and this class gives no meaning to
     * particular values. It defaults to 0, and callers decide how to read it.
     */
    public int getIsLotteryLimitReached() {
        return isLotteryLimitReached;
    }

    public long getLotteryEndTime() {
        return lotteryEndTime;
    }

    /**
     * The start and end times are stored as given; nothing checks that the start comes before the
     * end or which time unit is used.
     */
    public long getLotteryStartTime() {
        return lotteryStartTime;
    }

    /**
     * Returns the stored list itself, possibly null; TaskDetail uses the same ProgressInfo type.
     */
    public List<ProgressInfo> getProgress() {
        return progress;
    }

    public int getRemainingLotteryCount() {
        return remainingLotteryCount;
    }

    public void setIsLotteryLimitReached(int isLotteryLimitReached) {
        this.isLotteryLimitReached = isLotteryLimitReached;
    }

    public void setLotteryEndTime(long lotteryEndTime) {
        this.lotteryEndTime = lotteryEndTime;
    }

    public void setLotteryStartTime(long lotteryStartTime) {
        this.lotteryStartTime = lotteryStartTime;
    }

    public void setProgress(List<ProgressInfo> progress) {
        this.progress = progress;
    }

    public void setRemainingLotteryCount(int remainingLotteryCount) {
        this.remainingLotteryCount = remainingLotteryCount;
    }
}
