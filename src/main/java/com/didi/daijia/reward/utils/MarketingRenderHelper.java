package com.didi.daijia.reward.utils;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

import com.didi.alvilix.reward.model.AcquisitionType;
import com.didi.alvilix.reward.model.BenefitDetail;
import com.didi.alvilix.reward.model.LotteryCampaignDetail;
import com.didi.alvilix.reward.model.MarketingInfo;
import com.didi.alvilix.reward.model.MarketingScene;
import com.didi.alvilix.reward.model.MarketingStatus;
import com.didi.alvilix.reward.model.MarketingType;
import com.didi.alvilix.reward.model.ProgressInfo;
import com.didi.alvilix.reward.model.RankCampaignDetail;
import com.didi.alvilix.reward.model.TaskDetail;
import com.didi.alvilix.reward.model.TeamRankCampaignRole;

import java.util.ArrayList;
import java.util.List;

/**
 * Works out what a reward card shows from its marketing info, and draws the texts whose
 * "{...}" parts are highlighted (the server's rule texts mark them so, e.g. "仅抽成{3}元").
 */
public final class MarketingRenderHelper {

    public static final String BUTTON_STRONG = "strong";
    public static final String BUTTON_WEAKER = "weaker";
    public static final String BUTTON_WEAK = "weak";

    private MarketingRenderHelper() {
    }

    /** The card's core row. */
    public static final class CoreData {
        /** The core text, with "{...}" highlights; null for none. */
        public String coreText;
        /** The progress entries shown in turn; null or empty for none. */
        public List<ProgressInfo> progressList;
        /** Whether the icon right of the core text shows. */
        public boolean showCoreRightIcon;
        /** The button; null for none. */
        public ButtonData button;
        /** Whether the claim count-down (to the acquisition end time) runs. */
        public boolean showCountdown;
        /** The benefit icon's url; null or empty for none. */
        public String benefitIconUrl;
    }

    /** A card's button: its text, its style ({@link #BUTTON_STRONG} ...) and whether it is off. */
    public static final class ButtonData {
        public String text;
        public String style;
        public boolean disabled;

        ButtonData(String text, String style, boolean disabled) {
            this.text = text;
            this.style = style;
            this.disabled = disabled;
        }
    }

    public static CoreData buildCoreData(MarketingInfo info) {
        if (info == null) {
            return null;
        }
        CoreData data = new CoreData();
        data.benefitIconUrl = info.getIconUrl();
        int status = info.getStatus();
        switch (info.getMarketingType()) {
            case MarketingType.DRIVER_TASK:
                TaskDetail task = info.getTaskDetail();
                data.progressList = task != null ? task.getProgress() : null;
                data.button = status == MarketingStatus.NOT_ACQUIRED
                        ? new ButtonData("立即领取", BUTTON_STRONG, false)
                        : new ButtonData("查看任务", BUTTON_WEAK, false);
                break;
            case MarketingType.BENEFIT:
                BenefitDetail benefit = info.getBenefitDetail();
                if (benefit != null && benefit.getSellPrice() > 0) {
                    // Prices come in fen.
                    data.coreText = "售价{" + yuan(benefit.getSellPrice()) + "}元";
                    data.showCoreRightIcon = true;
                }
                data.button = status == MarketingStatus.NOT_ACQUIRED
                        ? new ButtonData("立即购买", BUTTON_STRONG, false)
                        : new ButtonData("已购买", BUTTON_WEAKER, false);
                break;
            case MarketingType.CAMPAIGN:
                buildCampaign(info, data);
                break;
            default:
                break;
        }
        return data;
    }

    private static void buildCampaign(MarketingInfo info, CoreData data) {
        int status = info.getStatus();
        RankCampaignDetail rank = info.getRankCampaignDetail();
        switch (info.getMarketingScene()) {
            case MarketingScene.PERSONAL_RANKING:
                if (rank != null && rank.getRank() > 0) {
                    data.coreText = "当前排名第{" + rank.getRank() + "}名";
                    data.showCoreRightIcon = true;
                }
                break;
            case MarketingScene.TEAM_RANKING:
                if (rank != null && rank.getRank() > 0) {
                    String role = rank.getRole() == TeamRankCampaignRole.TEAM_LEADER ? "队长" : "队员";
                    data.coreText = role + "·团队排名第{" + rank.getRank() + "}名";
                    data.showCoreRightIcon = true;
                }
                data.button = status == MarketingStatus.NOT_ACQUIRED
                        ? new ButtonData("立即报名", BUTTON_STRONG, false)
                        : new ButtonData("已报名", BUTTON_WEAKER, true);
                break;
            case MarketingScene.LOTTERY:
                LotteryCampaignDetail lottery = info.getLotteryCampaignDetail();
                boolean noDraws = lottery != null
                        && (lottery.getIsLotteryLimitReached() == 1 || lottery.getRemainingLotteryCount() <= 0);
                if (lottery != null) {
                    data.progressList = lottery.getProgress();
                    if (lottery.getRemainingLotteryCount() > 0) {
                        data.coreText = "剩余抽奖{" + lottery.getRemainingLotteryCount() + "}次";
                    }
                }
                // The lottery page opens whatever is left, to see the draws made.
                data.button = new ButtonData("去抽奖", noDraws ? BUTTON_WEAKER : BUTTON_STRONG, false);
                break;
            case MarketingScene.DYNAMIC_DISPATCH:
                data.button = new ButtonData("查看热区", BUTTON_WEAK, false);
                break;
            case MarketingScene.DISPATCH:
                if (status == MarketingStatus.NOT_ACQUIRED) {
                    data.button = new ButtonData("立即领取", BUTTON_STRONG, false);
                    // A dispatch task handed out for claiming runs out at its acquisition end.
                    data.showCountdown = info.getAcquisitionType() == AcquisitionType.MANUAL_ACQUISITION
                            && info.getAcquisitionEndTime() > System.currentTimeMillis();
                } else if (status == MarketingStatus.IN_PROGRESS) {
                    data.button = new ButtonData("查看热区", BUTTON_WEAK, false);
                }
                break;
            default:
                break;
        }
    }

    private static String yuan(int fen) {
        return fen % 100 == 0 ? String.valueOf(fen / 100) : String.valueOf(fen / 100.0);
    }

    /** The text with its "{...}" parts in the highlight colour, scaled by highlightScale. */
    public static SpannableString highlightText(String text, int baseColor, int highlightColor, float highlightScale) {
        return buildHighlightText(text, baseColor, highlightColor, highlightScale, false);
    }

    /**
     * The text without its braces: all of it in baseColor, each braced part in highlightColor,
     * scaled by highlightScale (1 leaves it) and, if bold, in bold. An unclosed brace is kept as
     * plain text.
     */
    public static SpannableString buildHighlightText(String text, int baseColor, int highlightColor,
                                                     float highlightScale, boolean bold) {
        if (text == null) {
            return new SpannableString("");
        }
        StringBuilder plain = new StringBuilder();
        List<int[]> ranges = new ArrayList<>();
        int i = 0;
        while (i < text.length()) {
            int open = text.indexOf('{', i);
            int close = open < 0 ? -1 : text.indexOf('}', open + 1);
            if (open < 0 || close < 0) {
                plain.append(text, i, text.length());
                break;
            }
            plain.append(text, i, open);
            int start = plain.length();
            plain.append(text, open + 1, close);
            ranges.add(new int[]{start, plain.length()});
            i = close + 1;
        }
        SpannableString span = new SpannableString(plain);
        span.setSpan(new ForegroundColorSpan(baseColor), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        for (int[] range : ranges) {
            if (range[0] == range[1]) {
                continue;
            }
            span.setSpan(new ForegroundColorSpan(highlightColor), range[0], range[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (highlightScale != 1.0f) {
                span.setSpan(new RelativeSizeSpan(highlightScale), range[0], range[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (bold) {
                span.setSpan(new StyleSpan(Typeface.BOLD), range[0], range[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return span;
    }
}
