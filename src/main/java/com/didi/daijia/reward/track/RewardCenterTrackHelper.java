package com.didi.daijia.reward.track;

import com.didi.alvilix.reward.model.MarketingInfo;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Omega events of the home reward card. Shows are counted once per data set: the home card, its
 * entrance and each card (by activity and campaign) until {@link #reset()}; clicks every time.
 */
public class RewardCenterTrackHelper {

    public static final String EVENT_HOME_SHOW = "alvilix_reward_center_home_sw";
    public static final String EVENT_ENTRANCE_SHOW = "alvilix_reward_center_entrance_sw";
    public static final String EVENT_ENTRANCE_CLICK = "alvilix_reward_center_entrance_ck";
    public static final String EVENT_CARD_SHOW = "alvilix_reward_center_card_sw";
    public static final String EVENT_CARD_CLICK = "alvilix_reward_center_card_ck";
    public static final String EVENT_BUTTON_CLICK = "alvilix_reward_center_btn_ck";

    private final Set<String> shown = new HashSet<>();

    public void reset() {
        shown.clear();
    }

    public void trackHomeShow() {
        if (shown.add(EVENT_HOME_SHOW)) {
            OmegaSDK.trackEvent(EVENT_HOME_SHOW);
        }
    }

    public void trackEntranceShow() {
        if (shown.add(EVENT_ENTRANCE_SHOW)) {
            OmegaSDK.trackEvent(EVENT_ENTRANCE_SHOW);
        }
    }

    public void trackEntranceClick() {
        OmegaSDK.trackEvent(EVENT_ENTRANCE_CLICK);
    }

    public void trackCardClick(MarketingInfo info) {
        OmegaSDK.trackEvent(EVENT_CARD_CLICK, cardAttrs(info));
    }

    public void trackBtnClick(MarketingInfo info) {
        OmegaSDK.trackEvent(EVENT_BUTTON_CLICK, cardAttrs(info));
    }

    /** The cards of one page shown: page is the page's index, pageCount how many pages there are. */
    public void trackCards(List<MarketingInfo> cards, int page, int pageCount) {
        if (cards == null) {
            return;
        }
        for (MarketingInfo info : cards) {
            if (info == null || !shown.add(EVENT_CARD_SHOW + info.getActivityId() + "/" + info.getCampaignId())) {
                continue;
            }
            Map<String, Object> attrs = cardAttrs(info);
            attrs.put("page", page);
            attrs.put("page_count", pageCount);
            OmegaSDK.trackEvent(EVENT_CARD_SHOW, attrs);
        }
    }

    private static Map<String, Object> cardAttrs(MarketingInfo info) {
        Map<String, Object> attrs = new HashMap<>();
        if (info != null) {
            attrs.put("activity_id", info.getActivityId());
            attrs.put("campaign_id", info.getCampaignId());
            attrs.put("marketing_type", info.getMarketingType());
            attrs.put("marketing_scene", info.getMarketingScene());
            attrs.put("status", info.getStatus());
        }
        return attrs;
    }
}
