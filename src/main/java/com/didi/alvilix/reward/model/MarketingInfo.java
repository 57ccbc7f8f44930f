/*
 * One marketing card shown on the home page, and the hub of this model. It carries identifiers,
 * display URLs, timing fields, and int codes resolved through MarketingType, MarketingScene,
 * AcquisitionType and MarketingStatus. It also holds optional nested details for tasks, rankings,
 * lotteries and benefits, and nothing here forces any of them to be filled, so each can be null.
 * Two helpers derive state: isNew compares the publish time with a clock and window supplied by
 * the caller, and isWeakCard delegates to MarketingType.
 */
package com.didi.alvilix.reward.model;

import com.didi.alvilix.driver.support.annotation.KeepClassMember;

import java.util.List;

/**
 * 首页营销活动信息
 */
@KeepClassMember
public class MarketingInfo {
    /**
     * 活动ID
     */
    private String activityId;
    /**
     * 卡券类型
     *
     * @see MarketingType
     */
    private int marketingType;
    /**
     * 账户ID
     */
    private String accountId;
    /**
     * 卡券场景
     *
     * @see MarketingScene
     */
    private int marketingScene;
    /**
     * 营销任务开始时间
     */
    private long beginTime;
    /**
     * 更多-详情跳转链接
     */
    private String detailUrl;
    /**
     * 营销任务结束时间
     */
    private long endTime;
    /**
     * 营销规则描述
     */
    private List<String> ruleDesc;
    /**
     * 卡券Icon
     */
    private String iconUrl;
    /**
     * 卡券背景图
     */
    private String backgroundImageUrl;
    /**
     * 卡券id
     */
    private long campaignId;
    /**
     * 领取方式（1：自动发放 2:手动领取）
     *
     * @see AcquisitionType
     */
    private int acquisitionType;
    /**
     * 领取截止时间
     */
    private long acquisitionEndTime;
    /**
     * 司机任务相关内容
     */
    private TaskDetail taskDetail;
    /**
     * 司机排名信息
     */
    private RankCampaignDetail rankCampaignDetail;
    /**
     * 司机抽奖活动信息
     */
    private LotteryCampaignDetail lotteryCampaignDetail;
    /**
     * 营销任务权益信息
     */
    private BenefitDetail benefitDetail;
    /**
     * 营销任务状态
     *
     * @see MarketingStatus
     */
    private int status;
    /**
     * 营销任务发放时间
     */
    private long publishTime;

    /**
     * 权益详情
     */
    private String rewardRuleDesc;

    public String getAccountId() {
        return accountId;
    }

    /**
     * The acquisition end time is independent of endTime; nothing here relates the two or ties
     * either to acquisitionType.
     */
    public long getAcquisitionEndTime() {
        return acquisitionEndTime;
    }

    public int getAcquisitionType() {
        return acquisitionType;
    }

    public String getActivityId() {
        return activityId;
    }

    public String getBackgroundImageUrl() {
        return backgroundImageUrl;
    }

    public long getBeginTime() {
        return beginTime;
    }

    /**
     * Nested details may be null, because nothing links them to marketingType or marketingScene.
     */
    public BenefitDetail getBenefitDetail() {
        return benefitDetail;
    }

    /**
     * A numeric card id, separate from the string activityId; both are kept as set with no
     * cross-check.
     */
    public long getCampaignId() {
        return campaignId;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * May be null even when marketingScene is LOTTERY, because the scene code does not create or
     * require this object.
     */
    public LotteryCampaignDetail getLotteryCampaignDetail() {
        return lotteryCampaignDetail;
    }

    public int getMarketingScene() {
        return marketingScene;
    }

    public int getMarketingType() {
        return marketingType;
    }

    /**
     * publishTime feeds isNew, and leaving it at 0 or below turns the new marker off.
     */
    public long getPublishTime() {
        return publishTime;
    }

    public RankCampaignDetail getRankCampaignDetail() {
        return rankCampaignDetail;
    }

    public String getRewardRuleDesc() {
        return rewardRuleDesc;
    }

    /**
     * A list of rule lines, distinct from the single-string rewardRuleDesc. It is returned by
     * reference and may be null.
     */
    public List<String> getRuleDesc() {
        return ruleDesc;
    }

    /**
     * The status is a raw int whose known codes live in MarketingStatus; any value, including 0
     * when unset, is stored unchecked.
     */
    public int getStatus() {
        return status;
    }

    public TaskDetail getTaskDetail() {
        return taskDetail;
    }

    /**
     * A card counts as new while currentTime is before publishTime plus the newTime window, so
     * both arguments must use the same unit as publishTime. For example, with publishTime 1000 and
     * newTime 500, a currentTime of 1499 gives true and 1500 gives false. The sum is ordinary long
     * addition with no overflow check.
     */
    public boolean isNew(final long currentTime, final long newTime) {
        // Treats an unset or non-positive publish time as unknown, so a default 0 never marks a
        // card as new, whatever clock is passed.
        if (publishTime <= 0) {
            return false;
        }
        return currentTime < publishTime + newTime;
    }

    /**
     * Any marketingType other than CAMPAIGN counts as weak, including an unset 0. For example,
     * DRIVER_TASK 1 and BENEFIT 3 give true, and CAMPAIGN 2 gives false.
     */
    public boolean isWeakCard() {
        return MarketingType.isWeakCard(marketingType);
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setAcquisitionEndTime(long acquisitionEndTime) {
        this.acquisitionEndTime = acquisitionEndTime;
    }

    public void setAcquisitionType(int acquisitionType) {
        this.acquisitionType = acquisitionType;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setBackgroundImageUrl(String backgroundImageUrl) {
        this.backgroundImageUrl = backgroundImageUrl;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public void setBenefitDetail(BenefitDetail benefitDetail) {
        this.benefitDetail = benefitDetail;
    }

    public void setCampaignId(long campaignId) {
        this.campaignId = campaignId;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setLotteryCampaignDetail(LotteryCampaignDetail lotteryCampaignDetail) {
        this.lotteryCampaignDetail = lotteryCampaignDetail;
    }

    public void setMarketingScene(int marketingScene) {
        this.marketingScene = marketingScene;
    }

    public void setMarketingType(int marketingType) {
        this.marketingType = marketingType;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public void setRankCampaignDetail(RankCampaignDetail rankCampaignDetail) {
        this.rankCampaignDetail = rankCampaignDetail;
    }

    public void setRewardRuleDesc(String rewardRuleDesc) {
        this.rewardRuleDesc = rewardRuleDesc;
    }

    public void setRuleDesc(List<String> ruleDesc) {
        this.ruleDesc = ruleDesc;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTaskDetail(TaskDetail taskDetail) {
        this.taskDetail = taskDetail;
    }
}
