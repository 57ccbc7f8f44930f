/*
 * Test activity that fills a reward-center view from a fixed JSON sample and turns the view's
 * click callbacks into NotifyCenter events. In onCreate, the layout is inflated,
 * bindRewardCenterListener stores the view in rewardCenterView and attaches a listener, and
 * loadHomeData then parses the sample with Gson and passes the result to the view. Each click
 * callback goes through a static forward method to a handler on the same activity. The handler
 * sorts the item by marketing type, scene and status, then raises "gotoWebPage" with a built URL,
 * "gotoMap", or "showBenefitCardDialog" with the item. The rewardCenterView field is the only
 * state shared between binding and loading, so binding must run first.
 */
package com.didi.alvilix.reward;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.didi.alvilix.driver.R;
import com.didi.alvilix.reward.model.HomeMarketingData;
import com.didi.alvilix.reward.model.MarketingInfo;
import com.didi.daijia.reward.widget.RewardCenterListener;
import com.didi.daijia.reward.widget.RewardCenterView;
import com.didi.hummer.module.notifycenter.NotifyCenter;
import com.didi.ph.foundation.log.PLog;
import com.google.gson.Gson;

import java.util.List;

/**
 * 奖励中心测试页面
 */
public class RewardCenterTestActivity extends Activity {

    /**
     * Gson target for the top-level response: only "code" and "data" have fields, so Gson ignores
     * other top-level keys such as "subcode" and "traceId".
     */
    public static class ApiResponse {
        /**
         * Filled from the JSON "code" key but never read; parseHomeMarketingData only checks that
         * data is non-null.
         */
        public int code;
        /**
         * The payload that loadHomeData hands to the view; null when the JSON has no "data"
         * object.
         */
        public HomeMarketingData data;
    }

    /**
     * Log tag used by every PLog.debug call in this activity.
     */
    private static final String TAG = "ReWardCenterView";

    /**
     * Compared against MarketingInfo.getMarketingType() in handleCardClick and handleButtonClick;
     * an item whose type matches none of these falls to the campaign branch on card click and gets
     * no action on button click.
     */
    private static final int MARKETING_TYPE_TASK = 1;
    private static final int MARKETING_TYPE_CAMPAIGN = 2;
    private static final int MARKETING_TYPE_BENEFIT = 3;

    /**
     * Compared against getMarketingScene() for campaign items; scenes with no constant here, such
     * as 2001 in the sample data, get no button action in handleCampaignButtonClick and reach the
     * campaign-URL branch on card click.
     */
    private static final int MARKETING_SCENE_CAMPAIGN_SIGN_UP = 2002;
    private static final int MARKETING_SCENE_CAMPAIGN_LOTTERY = 2003;
    private static final int MARKETING_SCENE_CAMPAIGN_HOT_AREA = 2004;
    private static final int MARKETING_SCENE_CAMPAIGN_DISPATCH = 2005;

    /**
     * Only statuses 1 and 3 are named; any other status, such as 2 in the sample data, matches
     * none of the status checks in the handlers.
     */
    private static final int STATUS_AVAILABLE = 1;
    private static final int STATUS_COMPLETED = 3;

    /**
     * Values of extBenefitType matched by the switch in handleExtBenefitClick; of these, only
     * EXT_BENEFIT_HEATMAP_VIP leads to navigation.
     */
    private static final int EXT_BENEFIT_WORKLOAD_BONUS = 1;
    private static final int EXT_BENEFIT_HEATMAP_VIP = 2;
    private static final int EXT_BENEFIT_ENERGY_BONUS = 3;

    /**
     * Set in bindRewardCenterListener and read by loadHomeData, so it is null until binding has
     * run.
     */
    public RewardCenterView rewardCenterView;

    /**
     * The order is required: findViewById in bindRewardCenterListener only finds the view after
     * setContentView has inflated the layout, and loadHomeData dereferences rewardCenterView, so
     * it would throw if it ran before binding.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_center_test);

        // Attaching the listener before setting data means it is already in place for any callback
        // the view raises after setData.
        bindRewardCenterListener();
        loadHomeData();
    }

    /**
     * 构建权益页 URL，status 为 3 时追加 #/records 锚点
     */
    public final String buildBenefitDetailUrl(MarketingInfo item) {
        // The detailUrl is the base, and the status only decides whether a fragment is added.
        String url = item.getDetailUrl();
        // A missing or empty detailUrl gives "" instead of a bare fragment, which is also what
        // handleCardClick sends on as the page URL.
        if (url == null || url.isEmpty()) return "";
        // The literal 3 is the same value as STATUS_COMPLETED; for example, "page.html" with
        // status 3 becomes "page.html#/records", and with status 1 it stays "page.html".
        if (item.getStatus() == 3) {
            url = url + "#/records";
        }
        return url;
    }

    /**
     * 构建活动页 URL：detailUrl 追加查询参数 id=campaignId
     */
    public final String buildCampaignDetailUrl(MarketingInfo item) {
        // Returning "" early keeps appendQueryParam from producing a URL made only of "?id=...".
        String baseUrl = item.getDetailUrl();
        if (baseUrl == null || baseUrl.isEmpty()) return "";
        // The campaign id goes through String.valueOf, so for a detailUrl "page.html" and
        // campaignId 1462669 the result is "page.html?id=1462669", and for "page.html?a=1" it is
        // "page.html?a=1&id=1462669".
        return appendQueryParam(baseUrl, "id", String.valueOf(item.getCampaignId()));
    }

    /**
     * 构建任务页 URL：detailUrl + "#id=" + campaignId + "&status=" + (status 为 1 时 "exc"，否则 "4")
     */
    public final String buildTaskDetailUrl(MarketingInfo item) {
        // Same empty-URL rule as the other builders: null or "" gives "" and no fragment is added.
        String baseUrl = item.getDetailUrl();
        if (baseUrl == null || baseUrl.isEmpty()) return "";
        int status = item.getStatus();
        // The id and status go in the fragment, not the query: campaignId 1462674 with status 1
        // gives "page.html#id=1462674&status=exc", and any other status, for example 3, gives
        // "page.html#id=1462674&status=4".
        return baseUrl + "#id=" + item.getCampaignId() + "&status=" + (status == STATUS_AVAILABLE ? "exc" : "4");
    }

    /**
     * Adds key=value to the end of url without encoding either part, so callers pass values that
     * are already URL-ready, such as the numeric campaign id.
     */
    public final String appendQueryParam(String url, String key, String value) {
        if (url == null || url.isEmpty()) return "";
        // The separator depends only on whether a "?" appears anywhere in the string: if a query
        // already exists, "&" joins the new pair, and otherwise "?" starts the query.
        if (url.contains("?")) {
            return url + "&" + key + "=" + value;
        }
        return url + "?" + key + "=" + value;
    }

    /**
     * Must run after setContentView and before loadHomeData, because it is the only place
     * rewardCenterView is assigned.
     */
    public final void bindRewardCenterListener() {
        rewardCenterView = findViewById(R.id.reward_center_view);

        // Each item callback passes RewardCenterTestActivity.this into a static forward method,
        // which calls the matching handler on this same activity instance.
        rewardCenterView.setListener(new RewardCenterListener() {
            @Override
            public void onButtonClick(MarketingInfo item) {
                forwardButtonClick(RewardCenterTestActivity.this, item);
            }

            @Override
            public void onCardClick(MarketingInfo item) {
                forwardCardClick(RewardCenterTestActivity.this, item);
            }

            @Override
            public void onExtBenefitClick(int extBenefitType) {
                forwardExtBenefitClick(RewardCenterTestActivity.this, extBenefitType);
            }

            // The header-less map jump sends "gotoMap" with a null payload, the same event the
            // hot-area and dispatch branches raise.
            @Override
            public void onGoToMap() {
                NotifyCenter.triggerEvent("gotoMap", null);
                PLog.debug(TAG, "通知前端拉起地图");
            }

            // Header clicks always open one fixed page URL, whatever the data that was loaded.
            @Override
            public void onHeaderClick() {
                String url = "https://page.driver-rewards.example/g/driver/rewardCenter/index.html";
                NotifyCenter.triggerEvent("gotoWebPage", url);
                PLog.debug(TAG, "onHeaderClick, url = " + url);
            }

            // Exposure is only logged here; the item list is not used, and the pageSize argument
            // is logged under the label "totalPage".
            @Override
            public void onPageExpose(List<MarketingInfo> infoList, int pageIndex, int pageSize) {
                PLog.debug(TAG, "页面曝光 - pageIndex=" + pageIndex + ", totalPage=" + pageSize);
            }
        });
    }

    /**
     * Pure delegation to the instance handler; it takes the activity explicitly because the
     * listener calls it from an anonymous class.
     */
    public static void forwardCardClick(RewardCenterTestActivity context, MarketingInfo item) {
        context.handleCardClick(item);
    }

    /**
     * Pure delegation to handleButtonClick on the given activity.
     */
    public static void forwardButtonClick(RewardCenterTestActivity context, MarketingInfo item) {
        context.handleButtonClick(item);
    }

    /**
     * Pure delegation to handleExtBenefitClick on the given activity.
     */
    public static void forwardExtBenefitClick(RewardCenterTestActivity context, int extBenefitType) {
        context.handleExtBenefitClick(extBenefitType);
    }

    /**
     * The type is checked before the scene, so a task or benefit item is never sent to the map,
     * whatever its scene.
     */
    public final void handleCardClick(MarketingInfo item) {
        int marketingType = item.getMarketingType();
        int marketingScene = item.getMarketingScene();

        // Task cards open the task page for any status; only the fragment's status value changes
        // (see buildTaskDetailUrl).
        if (marketingType == MARKETING_TYPE_TASK) {
            String taskUrl = buildTaskDetailUrl(item);
            PLog.debug(TAG, "handleCardClick, buildTaskDetailUrl = " + taskUrl);
            NotifyCenter.triggerEvent("gotoWebPage", taskUrl);
        } else if (marketingType == MARKETING_TYPE_BENEFIT) {
            // Benefit cards open the benefit page, with the records fragment added when the status
            // is 3.
            String benefitUrl = buildBenefitDetailUrl(item);
            PLog.debug(TAG, "handleCardClick, buildBenefitDetailUrl = " + benefitUrl);
            NotifyCenter.triggerEvent("gotoWebPage", benefitUrl);
        } else if (marketingScene == MARKETING_SCENE_CAMPAIGN_HOT_AREA) {
            // 热区活动，跳转地图
            NotifyCenter.triggerEvent("gotoMap", null);
            // This branch is reached for any non-task, non-benefit item with scene 2004, even an
            // item whose type matches no constant.
            PLog.debug(TAG, "gotoMap...");
        } else {
            // Fallback for every other item, including campaign items in the sign-up, lottery and
            // dispatch scenes and items of unknown type; an empty detailUrl leads to a
            // "gotoWebPage" event with "".
            String campaignUrl = buildCampaignDetailUrl(item);
            PLog.debug(TAG, "handleCardClick, buildCampaignDetailUrl = " + campaignUrl);
            NotifyCenter.triggerEvent("gotoWebPage", campaignUrl);
        }
    }

    /**
     * The button action depends on the status, unlike the card action: task and benefit buttons
     * only act when the status is STATUS_AVAILABLE, and types other than the three constants do
     * nothing.
     */
    public final void handleButtonClick(MarketingInfo item) {
        int marketingType = item.getMarketingType();
        int marketingScene = item.getMarketingScene();
        int status = item.getStatus();

        // A task button with any status other than available does nothing; a card click is still
        // the way to open the task page.
        if (marketingType == MARKETING_TYPE_TASK) {
            // 任务类型 - 跳转任务页
            if (status == STATUS_AVAILABLE) {
                // 立即领取 - 跳转任务页
                String url = buildTaskDetailUrl(item);
                PLog.debug(TAG, "立即领取 - 任务详情: " + url);
                NotifyCenter.triggerEvent("gotoWebPage", url);
            }
        } else if (marketingType == MARKETING_TYPE_BENEFIT) {
            // 权益类型
            if (status == STATUS_AVAILABLE) {
                PLog.debug(TAG, "通知前端显示权益卡购买弹窗");
                // The whole MarketingInfo object, not a URL, is the payload of this event.
                NotifyCenter.triggerEvent("showBenefitCardDialog", item);
            }
        } else if (marketingType == MARKETING_TYPE_CAMPAIGN) {
            // 活动类型
            handleCampaignButtonClick(item);
        }
    }

    /**
     * Handles campaign buttons by scene; for sign-up and dispatch the status also decides the
     * action, lottery and hot area ignore it, and any other scene does nothing.
     */
    public final void handleCampaignButtonClick(MarketingInfo item) {
        int marketingScene = item.getMarketingScene();
        int status = item.getStatus();

        // Sign-up only opens the campaign page while the status is available; for example, a
        // sign-up item with status 3 gets no action.
        if (marketingScene == MARKETING_SCENE_CAMPAIGN_SIGN_UP) {
            if (status == STATUS_AVAILABLE) {
                // 立即报名
                String signUpUrl = buildCampaignDetailUrl(item);
                PLog.debug(TAG, "立即报名: " + signUpUrl);
                NotifyCenter.triggerEvent("gotoWebPage", signUpUrl);
            }
        } else if (marketingScene == MARKETING_SCENE_CAMPAIGN_LOTTERY) {
            // 去抽奖 - 跳转活动页
            String lotteryUrl = buildCampaignDetailUrl(item);
            // Lottery buttons open the campaign page whatever the status; for example, status 3
            // with campaignId 1462669 still sends "...?id=1462669".
            NotifyCenter.triggerEvent("gotoWebPage", lotteryUrl);
            PLog.debug(TAG, "去抽奖: " + lotteryUrl);
        } else if (marketingScene == MARKETING_SCENE_CAMPAIGN_HOT_AREA) {
            // 活动类型-查看热区 - 跳转地图
            NotifyCenter.triggerEvent("gotoMap", null);
            // Hot-area buttons raise "gotoMap" without checking the status, matching the
            // card-click hot-area branch.
            PLog.debug(TAG, "查看热区 - 拉起地图");
        }  else if (marketingScene == MARKETING_SCENE_CAMPAIGN_DISPATCH) {
            // Dispatch items go to the map for both status 1 and status 3; any other status does
            // nothing.
            if (status == STATUS_AVAILABLE) {
                // 调度任务-立即领取, 跳转地图
                NotifyCenter.triggerEvent("gotoMap", null);
                PLog.debug(TAG, "立即领取 - 拉起地图");
            } else if (status == STATUS_COMPLETED) {
                // 调度任务-查看热区 - 跳转地图
                showToast("TODO: 查看热区 - 拉起地图");
                NotifyCenter.triggerEvent("gotoMap", null);
                PLog.debug(TAG, "查看热区 - 拉起地图");
            }
        }
    }

    /**
     * Only the heatmap VIP type raises an event; the two bonus types and unknown values are only
     * logged.
     */
    public final void handleExtBenefitClick(int extBenefitType) {
        switch (extBenefitType) {
            case EXT_BENEFIT_ENERGY_BONUS:
                // 能量值附加权益，不跳转
                PLog.debug(TAG, "额外权益点击 - 能量值附加权益分");
                break;
            case EXT_BENEFIT_WORKLOAD_BONUS:
                // 贡献分附加权益分，不跳转
                PLog.debug(TAG, "额外权益点击 - 贡献分");
                break;
            case EXT_BENEFIT_HEATMAP_VIP:
                // 热力图VIP权益包，跳转对应展示页
                String url = "https://page.driver-rewards.example/g/driver/heatmapVip/index.html";
                PLog.debug(TAG, "额外权益点击 - 权益VIP包, url = " + url);
                NotifyCenter.triggerEvent("gotoWebPage", url);
                break;
            // Values outside the three constants, for example 4, are logged with their number and
            // cause no navigation.
            default:
                PLog.debug(TAG, "额外权益点击 - 未知类型: " + extBenefitType);
                break;
        }
    }

    /**
     * 首页营销数据
     */
    public final void loadHomeData() {
        // May be null if parsing fails or the JSON has no data object; the value is passed to the
        // view unchanged.
        HomeMarketingData response = parseHomeMarketingData();
        // Depends on rewardCenterView having been assigned by bindRewardCenterListener, or this
        // call throws.
        rewardCenterView.setData(response);
    }

    /**
     * Turns the embedded sample JSON into HomeMarketingData, returning its data object, or null
     * when parsing fails or the data object is absent.
     */
    public final HomeMarketingData parseHomeMarketingData() {
        try {
            // Fixed sample response that covers each marketing type with different scenes,
            // statuses, progress lists and extra benefits, so every branch of the click handlers
            // can be tried by hand.
            String json = "{\n" +
                    "  \"code\": 200,\n" +
                    "  \"data\": {\n" +
                    "    \"participatingCount\": 8,\n" +
                    "    \"pendingCount\": 7,\n" +
                    "    \"homePageMarketingInfo\": [\n" +
                    "      {\n" +
                    "        \"publishTime\": 1776312300000,\n" +
                    "        \"benefitAmount\": 300,\n" +
                    "        \"marketingType\": 3,\n" +
                    "        \"acquisitionType\": 2,\n" +
                    "        \"marketingScene\": 3002,\n" +
                    "        \"rewardRuleDesc\": \"仅抽成{3}元\",\n" +
                    "        \"activityId\": \"2611202604160004\",\n" +
                    "        \"accountId\": \"null\",\n" +
                    "        \"benefitDetail\": {\n" +
                    "          \"discountNum\": 0,\n" +
                    "          \"extBenefitDetail\": [],\n" +
                    "          \"discountAmount\": 0,\n" +
                    "          \"sellPrice\": 3000\n" +
                    "        },\n" +
                    "        \"acquisitionEndTime\": 1776866400000,\n" +
                    "        \"ruleDesc\": [\"限报单\"],\n" +
                    "        \"endTime\": 1776866400000,\n" +
                    "        \"detailUrl\": \"https://page.driver-rewards.example/g/driver/djmonthlyinfofee.html\",\n" +
                    "        \"beginTime\": 1776312300000,\n" +
                    "        \"iconUrl\": \"https://static.driver-rewards.example/packages-mait/img/PVFsSL1fo51762778997805.png\",\n" +
                    "        \"status\": 1\n" +
                    "      },\n" +
                    "      {\n" +
                    "        \"publishTime\": 1776312300000,\n" +
                    "        \"benefitAmount\": 500,\n" +
                    "        \"marketingType\": 3,\n" +
                    "        \"acquisitionType\": 1,\n" +
                    "        \"marketingScene\": 3001,\n" +
                    "        \"rewardRuleDesc\": \"仅收基础信息费{5}元\",\n" +
                    "        \"activityId\": \"2611202604160005\",\n" +
                    "        \"accountId\": \"526107747468075034\",\n" +
                    "        \"benefitDetail\": {\n" +
                    "          \"discountNum\": 20,\n" +
                    "          \"extBenefitDetail\": [\n" +
                    "            {\n" +
                    "              \"extBenefitDesc\": \"贡献分+10\",\n" +
                    "              \"extBenefitType\": 1\n" +
                    "            }\n" +
                    "          ],\n" +
                    "          \"discountAmount\": 500,\n" +
                    "          \"sellPrice\": 5000\n" +
                    "        },\n" +
                    "        \"acquisitionEndTime\": 1776866400000,\n" +
                    "        \"ruleDesc\": [\"自动发放\"],\n" +
                    "        \"endTime\": 1776866400000,\n" +
                    "        \"detailUrl\": \"https://page.driver-rewards.example/g/driver/djmonthlyinfofee.html\",\n" +
                    "        \"beginTime\": 1776312300000,\n" +
                    "        \"iconUrl\": \"\",\n" +
                    "        \"status\": 3\n" +
                    "      },\n" +
                    "      {\n" +
                    "        \"benefitAmount\": 1000,\n" +
                    "        \"marketingType\": 3,\n" +
                    "        \"marketingScene\": 3003,\n" +
                    "        \"rewardRuleDesc\": \"抽成封顶{20}元，再报{6}单，封顶{15.0}元\",\n" +
                    "        \"activityId\": \"2612202603300001\",\n" +
                    "        \"accountId\": \"526107747468075033\",\n" +
                    "        \"benefitDetail\": {\n" +
                    "          \"discountNum\": 14,\n" +
                    "          \"extBenefitDetail\": [\n" +
                    "            {\n" +
                    "              \"extBenefitDesc\": \"热力图VIP权益\",\n" +
                    "              \"extBenefitType\": 2\n" +
                    "            },\n" +
                    "            {\n" +
                    "              \"extBenefitDesc\": \"能量值+50\",\n" +
                    "              \"extBenefitType\": 3\n" +
                    "            }\n" +
                    "          ],\n" +
                    "          \"discountAmount\": 1035,\n" +
                    "          \"sellPrice\": 10000\n" +
                    "        },\n" +
                    "        \"ruleDesc\": [\"限报单\"],\n" +
                    "        \"endTime\": 1777564800000,\n" +
                    "        \"detailUrl\": \"https://page.driver-rewards.example/g/driver/djmonthlyinfofee.html\",\n" +
                    "        \"beginTime\": 1774972800000,\n" +
                    "        \"iconUrl\": \"\",\n" +
                    "        \"status\": 3\n" +
                    "      },\n" +
                    "      {\n" +
                    "        \"publishTime\": 1776312300000,\n" +
                    "        \"benefitAmount\": 800,\n" +
                    "        \"marketingType\": 3,\n" +
                    "        \"acquisitionType\": 2,\n" +
                    "        \"marketingScene\": 3004,\n" +
                    "        \"rewardRuleDesc\": \"流水加速卡，多赚{8}元\",\n" +
                    "        \"activityId\": \"2611202604160006\",\n" +
                    "        \"accountId\": \"526107747468075035\",\n" +
                    "        \"benefitDetail\": {\n" +
                    "          \"discountNum\": 0,\n" +
                    "          \"extBenefitDetail\": [],\n" +
                    "          \"discountAmount\": 800,\n" +
                    "          \"sellPrice\": 8000\n" +
                    "        },\n" +
                    "        \"acquisitionEndTime\": 1776866400000,\n" +
                    "        \"ruleDesc\": [\"手动获取\"],\n" +
                    "        \"endTime\": 1776866400000,\n" +
                    "        \"detailUrl\": \"https://page.driver-rewards.example/g/driver/djmonthlyinfofee.html\",\n" +
                    "        \"beginTime\": 1776312300000,\n" +
                    "        \"iconUrl\": \"\",\n" +
                    "        \"status\": 1\n" +
                    "      },\n" +
                    "      {\n" +
                    "        \"publishTime\": 1776333600000,\n" +
                    "        \"marketingType\": 2,\n" +
                    "        \"lotteryCampaignDetail\": {\n" +
                    "          \"lotteryStartTime\": 1776333600000,\n" +
                    "          \"lotteryEndTime\": 1776549600000,\n" +
                    "          \"isLotteryLimitReached\": 0,\n" +
                    "          \"progress\": [\n" +
                    "            {\n" +
                    "              \"progressDescription\": \"0/2单\",\n" +
                    "              \"progressPercentage\": 0\n" +
                    "            }\n" +
                    "          ],\n" +
                    "          \"remainingLotteryCount\": 3\n" +
                    "        },\n" +
                    "        \"acquisitionType\": 1,\n" +
                    "        \"campaignId\": 1462669,\n" +
                    "        \"marketingScene\": 2003,\n" +
                    "        \"rewardRuleDesc\": \"完成2单，抽188元红包\",\n" +
                    "        \"endTime\": 1776549599000,\n" +
                    "        \"detailUrl\": \"https://page.driver-rewards.example/g/driver/sjactivitycenter.html\",\n" +
                    "        \"beginTime\": 1776333600000,\n" +
                    "        \"status\": 3\n" +
                    "      },\n" +
                    "      {\n" +
                    "        \"publishTime\": 1776333600000,\n" +
                    "        \"marketingType\": 2,\n" +
                    "        \"lotteryCampaignDetail\": {\n" +
                    "          \"lotteryStartTime\": 1776333600000,\n" +
                    "          \"lotteryEndTime\": 1776549600000,\n" +
                    "          \"isLotteryLimitReached\": 0,\n" +
                    "          \"progress\": [\n" +
                    "            {\n" +
                    "              \"progressDescription\": \"1/2单\",\n" +
                    "              \"progressPercentage\": 50\n" +
                    "            },\n" +
                    "            {\n" +
                    "              \"progressDescription\": \"2/2单\",\n" +
                    "              \"progressPercentage\": 100\n" +
                    "            }\n" +
                    "          ],\n" +
                    "          \"remainingLotteryCount\": 0\n" +
                    "        },\n" +
                    "        \"acquisitionType\": 1,\n" +
                    "        \"campaignId\": 1462670,\n" +
                    "        \"marketingScene\": 2003,\n" +
                    "        \"rewardRuleDesc\": \"完成2单，抽388元红包\",\n" +
                    "        \"endTime\": 1776549599000,\n" +
                    "        \"detailUrl\": \"https://page.driver-rewards.example/g/driver/sjactivitycenter.html\",\n" +
                    "        \"beginTime\": 1776333600000,\n" +
                    "        \"status\": 3\n" +
                    "      },\n" +
                    "      {\n" +
                    "        \"publishTime\": 1775214000000,\n" +
                    "        \"marketingType\": 2,\n" +
                    "        \"acquisitionType\": 1,\n" +
                    "        \"campaignId\": 1449211,\n" +
                    "        \"marketingScene\": 2001,\n" +
                    "        \"rewardRuleDesc\": \"4月报单风云榜\",\n" +
                    "        \"rankCampaignDetail\": {},\n" +
                    "        \"endTime\": 1777327200000,\n" +
                    "        \"detailUrl\": \"https://activity.driver-rewards.example/d/driverRankAct/index.html\",\n" +
                    "        \"beginTime\": 1775214000000,\n" +
                    "        \"status\": 3\n" +
                    "      },\n" +
                    "      {\n" +
                    "        \"publishTime\": 1775214000000,\n" +
                    "        \"marketingType\": 2,\n" +
                    "        \"acquisitionType\": 1,\n" +
                    "        \"campaignId\": 1449212,\n" +
                    "        \"marketingScene\": 2001,\n" +
                    "        \"rewardRuleDesc\": \"4月接单排行榜\",\n" +
                    "        \"rankCampaignDetail\": {},\n" +
                    "        \"endTime\": 1777327200000,\n" +
                    "        \"detailUrl\": \"https://activity.driver-rewards.example/d/driverRankAct/index.html\",\n" +
                    "        \"beginTime\": 1775214000000,\n" +
                    "        \"status\": 2\n" +
                    "      },\n" +
                    "      {\n" +
                    "        \"publishTime\": 1775556000000,\n" +
                    "        \"marketingType\": 2,\n" +
                    "        \"acquisitionType\": 2,\n" +
                    "        \"campaignId\": 1459121,\n" +
                    "        \"marketingScene\": 2002,\n" +
                    "        \"rewardRuleDesc\": \"4月小报单PK赛\",\n" +
                    "        \"acquisitionEndTime\": 1775642400000,\n" +
                    "        \"rankCampaignDetail\": {\n" +
                    "          \"role\": 2\n" +
                    "        },\n" +
                    "        \"endTime\": 1777392000000,\n" +
                    "        \"detailUrl\": \"https://activity.driver-rewards.example/d/driverRankAct/index.html\",\n" +
                    "        \"beginTime\": 1775732400000,\n" +
                    "        \"status\": 1\n" +
                    "      },\n" +
                    "      {\n" +
                    "        \"publishTime\": 1775556000000,\n" +
                    "        \"marketingType\": 2,\n" +
                    "        \"acquisitionType\": 2,\n" +
                    "        \"campaignId\": 1459122,\n" +
                    "        \"marketingScene\": 2002,\n" +
                    "        \"rewardRuleDesc\": \"4月团队挑战赛\",\n" +
                    "        \"acquisitionEndTime\": 1775642400000,\n" +
                    "        \"rankCampaignDetail\": {\n" +
                    "          \"role\": 1\n" +
                    "        },\n" +
                    "        \"endTime\": 1777392000000,\n" +
                    "        \"detailUrl\": \"https://activity.driver-rewards.example/d/driverRankAct/index.html\",\n" +
                    "        \"beginTime\": 1775732400000,\n" +
                    "        \"status\": 1\n" +
                    "      },\n" +
                    "      {\n" +
                    "        \"publishTime\": 1775556000000,\n" +
                    "        \"marketingType\": 2,\n" +
                    "        \"acquisitionType\": 1,\n" +
                    "        \"campaignId\": 1459123,\n" +
                    "        \"marketingScene\": 2002,\n" +
                    "        \"rewardRuleDesc\": \"4月团队协作赛\",\n" +
                    "        \"rankCampaignDetail\": {\n" +
                    "          \"role\": 2\n" +
                    "        },\n" +
                    "        \"endTime\": 1777392000000,\n" +
                    "        \"detailUrl\": \"https://activity.driver-rewards.example/d/driverRankAct/index.html\",\n" +
                    "        \"beginTime\": 1775732400000,\n" +
                    "        \"status\": 3\n" +
                    "      },\n" +
                    "      {\n" +
                    "        \"publishTime\": 1776312300000,\n" +
                    "        \"marketingType\": 2,\n" +
                    "        \"acquisitionType\": 1,\n" +
                    "        \"campaignId\": 1462671,\n" +
                    "        \"marketingScene\": 2004,\n" +
                    "        \"rewardRuleDesc\": \"热区动调奖励\",\n" +
                    "        \"endTime\": 1776866400000,\n" +
                    "        \"detailUrl\": \"https://page.driver-rewards.example/g/driver/hotarea.html\",\n" +
                    "        \"beginTime\": 1776312300000,\n" +
                    "        \"status\": 3\n" +
                    "      },\n" +
                    "      {\n" +
                    "        \"publishTime\": 1776312300000,\n" +
                    "        \"marketingType\": 2,\n" +
                    "        \"acquisitionType\": 1,\n" +
                    "        \"campaignId\": 1462672,\n" +
                    "        \"marketingScene\": 2005,\n" +
                    "        \"rewardRuleDesc\": \"调度任务奖励\",\n" +
                    "        \"acquisitionEndTime\": 1776312600000,\n" +
                    "        \"endTime\": 1776866400000,\n" +
                    "        \"detailUrl\": \"https://page.driver-rewards.example/g/driver/dispatch.html\",\n" +
                    "        \"beginTime\": 1776312300000,\n" +
                    "        \"status\": 1\n" +
                    "      },\n" +
                    "      {\n" +
                    "        \"publishTime\": 1776312300000,\n" +
                    "        \"marketingType\": 2,\n" +
                    "        \"acquisitionType\": 1,\n" +
                    "        \"campaignId\": 1462673,\n" +
                    "        \"marketingScene\": 2005,\n" +
                    "        \"rewardRuleDesc\": \"调度任务进行中\",\n" +
                    "        \"endTime\": 1776866400000,\n" +
                    "        \"detailUrl\": \"https://page.driver-rewards.example/g/driver/dispatch.html\",\n" +
                    "        \"beginTime\": 1776312300000,\n" +
                    "        \"status\": 3\n" +
                    "      },\n" +
                    "      {\n" +
                    "        \"publishTime\": 1776312300000,\n" +
                    "        \"marketingType\": 1,\n" +
                    "        \"acquisitionType\": 2,\n" +
                    "        \"campaignId\": 1462674,\n" +
                    "        \"marketingScene\": 1001,\n" +
                    "        \"rewardRuleDesc\": \"新手任务：完成3单奖励{30}元\",\n" +
                    "        \"taskDetail\": {\n" +
                    "          \"progress\": []\n" +
                    "        },\n" +
                    "        \"acquisitionEndTime\": 1776866400000,\n" +
                    "        \"endTime\": 1776866400000,\n" +
                    "        \"detailUrl\": \"https://page.driver-rewards.example/g/driver/task.html\",\n" +
                    "        \"beginTime\": 1776312300000,\n" +
                    "        \"status\": 1\n" +
                    "      },\n" +
                    "      {\n" +
                    "        \"publishTime\": 1776312300000,\n" +
                    "        \"marketingType\": 1,\n" +
                    "        \"acquisitionType\": 1,\n" +
                    "        \"campaignId\": 1462675,\n" +
                    "        \"marketingScene\": 1001,\n" +
                    "        \"rewardRuleDesc\": \"每日任务：完成5单\",\n" +
                    "        \"taskDetail\": {\n" +
                    "          \"progress\": []\n" +
                    "        },\n" +
                    "        \"endTime\": 1776866400000,\n" +
                    "        \"detailUrl\": \"https://page.driver-rewards.example/g/driver/task.html\",\n" +
                    "        \"beginTime\": 1776312300000,\n" +
                    "        \"status\": 2\n" +
                    "      },\n" +
                    "      {\n" +
                    "        \"publishTime\": 1776312300000,\n" +
                    "        \"marketingType\": 1,\n" +
                    "        \"acquisitionType\": 1,\n" +
                    "        \"campaignId\": 1462676,\n" +
                    "        \"marketingScene\": 1001,\n" +
                    "        \"rewardRuleDesc\": \"周任务：完成20单\",\n" +
                    "        \"taskDetail\": {\n" +
                    "          \"progress\": [\n" +
                    "            {\n" +
                    "              \"progressDescription\": \"10/20单\",\n" +
                    "              \"progressPercentage\": 50\n" +
                    "            }\n" +
                    "          ]\n" +
                    "        },\n" +
                    "        \"endTime\": 1776866400000,\n" +
                    "        \"detailUrl\": \"https://page.driver-rewards.example/g/driver/task.html\",\n" +
                    "        \"beginTime\": 1776312300000,\n" +
                    "        \"status\": 3\n" +
                    "      },\n" +
                    "      {\n" +
                    "        \"publishTime\": 1776312300000,\n" +
                    "        \"marketingType\": 1,\n" +
                    "        \"acquisitionType\": 2,\n" +
                    "        \"campaignId\": 1462677,\n" +
                    "        \"marketingScene\": 1002,\n" +
                    "        \"rewardRuleDesc\": \"新任务：早晚高峰奖励{50}元\",\n" +
                    "        \"taskDetail\": {\n" +
                    "          \"progress\": [\n" +
                    "            {\n" +
                    "              \"progressDescription\": \"早高峰2/3单\",\n" +
                    "              \"progressPercentage\": 66\n" +
                    "            },\n" +
                    "            {\n" +
                    "              \"progressDescription\": \"晚高峰1/3单\",\n" +
                    "              \"progressPercentage\": 33\n" +
                    "            }\n" +
                    "          ]\n" +
                    "        },\n" +
                    "        \"acquisitionEndTime\": 1776866400000,\n" +
                    "        \"endTime\": 1776866400000,\n" +
                    "        \"detailUrl\": \"https://page.driver-rewards.example/g/driver/task.html\",\n" +
                    "        \"beginTime\": 1776312300000,\n" +
                    "        \"status\": 1\n" +
                    "      },\n" +
                    "      {\n" +
                    "        \"publishTime\": 1776312300000,\n" +
                    "        \"marketingType\": 1,\n" +
                    "        \"acquisitionType\": 1,\n" +
                    "        \"campaignId\": 1462678,\n" +
                    "        \"marketingScene\": 1002,\n" +
                    "        \"rewardRuleDesc\": \"新任务：夜间订单奖励\",\n" +
                    "        \"taskDetail\": {\n" +
                    "          \"progress\": [\n" +
                    "            {\n" +
                    "              \"progressDescription\": \"0/5单\",\n" +
                    "              \"progressPercentage\": 0\n" +
                    "            }\n" +
                    "          ]\n" +
                    "        },\n" +
                    "        \"endTime\": 1776866400000,\n" +
                    "        \"detailUrl\": \"https://page.driver-rewards.example/g/driver/task.html\",\n" +
                    "        \"beginTime\": 1776312300000,\n" +
                    "        \"status\": 2\n" +
                    "      },\n" +
                    "      {\n" +
                    "        \"publishTime\": 1776312300000,\n" +
                    "        \"marketingType\": 1,\n" +
                    "        \"acquisitionType\": 1,\n" +
                    "        \"campaignId\": 1462679,\n" +
                    "        \"marketingScene\": 1002,\n" +
                    "        \"rewardRuleDesc\": \"新任务：长途订单专享\",\n" +
                    "        \"taskDetail\": {\n" +
                    "          \"progress\": [\n" +
                    "            {\n" +
                    "              \"progressDescription\": \"3/5单\",\n" +
                    "              \"progressPercentage\": 60\n" +
                    "            },\n" +
                    "            {\n" +
                    "              \"progressDescription\": \"5/5单\",\n" +
                    "              \"progressPercentage\": 100\n" +
                    "            }\n" +
                    "          ]\n" +
                    "        },\n" +
                    "        \"endTime\": 1776866400000,\n" +
                    "        \"detailUrl\": \"https://page.driver-rewards.example/g/driver/task.html\",\n" +
                    "        \"beginTime\": 1776312300000,\n" +
                    "        \"status\": 3\n" +
                    "      }\n" +
                    "    ]\n" +
                    "  },\n" +
                    "  \"subcode\": 200,\n" +
                    "  \"traceId\": \"aadaed9969e1ce7600006c8b95fe1c40\"\n" +
                    "}\n";
            // A new Gson instance is created for each call; it needs no custom adapters because
            // ApiResponse and the model classes are mapped by field name.
            Gson gson = new Gson();
            // Gson ignores JSON keys that have no matching field, so extra keys in the sample do
            // not cause errors.
            ApiResponse response = gson.fromJson(json, ApiResponse.class);
            // Both checks are needed: fromJson can return null, and a response without a "data"
            // key leaves data null.
            if (response != null && response.data != null) {
                return response.data;
            }
        } catch (Exception throwable) {
            // Any parse or mapping failure is printed and swallowed, so the method falls through
            // to return null instead of throwing.
            throwable.printStackTrace();
        }
        // Reached both after an exception and when the response or its data is null.
        return null;
    }

    /**
     * Shows a short toast using this activity as the context, so it must be called on the UI
     * thread.
     */
    public final void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
