package com.didi.daijia.reward.widget;

import com.didi.alvilix.reward.model.MarketingInfo;

import java.util.List;

/**
 * 奖励中心事件监听接口
 */
public interface RewardCenterListener {
    /**
     * 卡片点击
     */
    void onCardClick(MarketingInfo marketingInfo);

    /**
     * 按钮点击
     */
    void onButtonClick(MarketingInfo marketingInfo);

    /**
     * 顶部入口点击
     */
    void onHeaderClick();

    /**
     * 前往地图
     */
    void onGoToMap();

    /**
     * 曝光（ViewPager 切到某页）
     */
    void onPageExpose(List<MarketingInfo> pageMarketingList, int pageIndex, int totalPages);

    /**
     * 额外权益点击
     */
    void onExtBenefitClick(int index);
}
