/*
 * Hosts a native reward-center card inside a Hummer view and connects it to JavaScript. The
 * constructor builds the inner RewardCenterView and installs a listener whose handlers record
 * tracking events for most clicks and then route to one of three JS callbacks: a web-page opener,
 * a benefit-card dialog and a map opener. Those callbacks start null and are filled in by the
 * JsMethod setters, so clicks that come before JS registers them do nothing beyond tracking and
 * logging. setData, collapse and expand keep the Hummer style height in step with the inner view,
 * switching between 49 and 158.
 */
package com.didi.daijia.driver.hummer.export;

import android.content.Context;
import android.view.ViewGroup;

import com.didi.alvilix.driver.base.proxy.EnvProxy;
import com.didi.alvilix.driver.base.utils.UIUtils;
import com.didi.alvilix.driver.support.annotation.KeepClassMember;
import com.didi.alvilix.reward.model.HomeMarketingData;
import com.didi.alvilix.reward.model.MarketingInfo;
import com.didi.daijia.reward.track.RewardCenterTrackHelper;
import com.didi.daijia.reward.widget.RewardCenterListener;
import com.didi.daijia.reward.widget.RewardCenterView;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.component.view.View;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.ph.foundation.log.PLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@KeepClassMember
@Component("HMRewardCardView")
public class HMRewardCardView extends View {

    private static final String TAG = "HMRewardCardView";

    /**
     * Assigned only in initView, which the constructor calls, so it is set for the life of the
     * component.
     */
    RewardCenterView mRewardCardView;
    ViewGroup.LayoutParams layoutParams;

    /**
     * Shared by the header, card, button and extra-benefit handlers, each of which calls it with a
     * URL string.
     */
    private JSCallback mGoToWebPageCallback;
    /**
     * Receives the clicked MarketingInfo object itself rather than a URL.
     */
    private JSCallback mShowBenefitCardDialogCallBack;
    /**
     * Called with no arguments from onGoToMap, from scene 2004 card clicks and from several
     * campaign button cases.
     */
    private JSCallback mGotoMapCallBack;

    Context mContext;

    /**
     * reset is called at the start of every setData, before the new data's show events are
     * tracked.
     */
    private RewardCenterTrackHelper trackHelper;

    public HMRewardCardView(HummerContext context, JSValue jsValue, String viewId) {
        super(context, jsValue, viewId);
        // The context has to be captured before initView, which uses it to build the inner view
        // and to convert dp.
        mContext = context.getContext();
        initView();
    }

    private void initView() {
        trackHelper = new RewardCenterTrackHelper();
        mRewardCardView = new RewardCenterView(mContext);
        layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The native layout height is fixed at 158 dp converted to pixels, which replaces the
        // WRAP_CONTENT just given; the Hummer style height set in setData, collapse and expand is
        // applied separately.
        layoutParams.height = UIUtils.dpToPx(mContext, 158f);

        getView().addView(mRewardCardView, layoutParams);
        // The handlers read the callback fields when a click happens, not when the listener is
        // created, so callbacks registered later through JS are picked up.
        mRewardCardView.setListener(new RewardCenterListener() {
            @Override
            public void onHeaderClick() {
                trackHelper.trackEntranceClick();
                String centerUrl = buildRewardCenterUrl();
                if (mGoToWebPageCallback != null) {
                    mGoToWebPageCallback.call(centerUrl);
                }
                PLog.debug(TAG, "onHeaderClick, url = " + centerUrl);
            }

            @Override
            public void onCardClick(MarketingInfo marketingInfo) {
                trackHelper.trackCardClick(marketingInfo);
                handleCardClick(marketingInfo);
            }

            @Override
            public void onButtonClick(MarketingInfo marketingInfo) {
                trackHelper.trackBtnClick(marketingInfo);
                handleButtonClick(marketingInfo);
            }

            @Override
            public void onExtBenefitClick(int type) {
                handleExtBenefitClick(type);
            }

            @Override
            public void onPageExpose(List<MarketingInfo> cards, int startIndex, int endIndex) {
                // Forwards the visible range the view reports; setData separately tracks the first
                // cards with the range 0 to 1.
                trackHelper.trackCards(cards, startIndex, endIndex);
            }

            @Override
            public void onGoToMap() {
                if (mGotoMapCallBack != null) {
                    mGotoMapCallBack.call();
                }
                PLog.debug(TAG, "通知前端拉起地图");
            }

        });
    }

    @JsMethod("setData")
    public void setData(HomeMarketingData data) {
        PLog.debug(TAG, "setData...");
        // The tracker is reset first, before the height changes and before the show events below
        // are sent.
        if (trackHelper != null) {
            trackHelper.reset();
        }
        // Check if marketing data is empty
        Map<String, Object> styleMap = new HashMap<>();
        // Null data and data without marketing entries both collapse the component to height 49;
        // otherwise it gets 158, the same values that collapse and expand use.
        if (data == null || !data.hasMarketingData()) {
            // No data, use collapsed height
            int collapsedHeight = ((Number)49).intValue();
            styleMap.put("height", collapsedHeight);
        } else {
            // Has data, use default height
            int expandedHeight = ((Number)158).intValue();
            styleMap.put("height", expandedHeight);
        }
        setStyle(styleMap);

        // The inner view receives the data even when it is null or empty; only the height choice
        // above depends on hasMarketingData.
        mRewardCardView.setData(data);

        // 埋点
        if (trackHelper != null && data != null) {
            // Show events fire for any non-null data, including data with no marketing entries.
            trackHelper.trackHomeShow();
            trackHelper.trackEntranceShow();
            List<MarketingInfo> dataList = data.getHomePageMarketingInfo();
            // Cards are tracked here only for lists of one or two items, always with the range 0
            // to 1; longer lists are not tracked at this point.
            if (dataList != null && !dataList.isEmpty() && dataList.size() <= 2) {
                trackHelper.trackCards(dataList, 0, 1);
            }
        }
    }

    @JsMethod("collapse")
    public void collapse() {
        PLog.debug(TAG, "collapse - 折叠 RewardCenter");
        if (mRewardCardView != null) {
            mRewardCardView.collapse();
        }
        // Same height setData picks for empty data, so a collapsed card and an empty card take up
        // equal height.
        int collapsedHeight = ((Number)49).intValue();
        // 更新 Hummer 组件的高度
        Map<String, Object> styleMap = new HashMap<>();
        styleMap.put("height", collapsedHeight);
        setStyle(styleMap);
    }

    @JsMethod("expand")
    public void expand() {
        PLog.debug(TAG, "expand - 展开 RewardCenter");
        if (mRewardCardView != null) {
            mRewardCardView.expand();
        }
        // Matches the height setData uses when marketing data is present.
        int expandedHeight = ((Number)158).intValue();
        // 更新 Hummer 组件的高度
        Map<String, Object> styleMap = new HashMap<>();
        styleMap.put("height", expandedHeight);
        setStyle(styleMap);
    }

    /**
     * Passing null clears the callback, after which web navigation clicks only log.
     */
    @JsMethod("gotoWebPageCallBack")
    public void setGotoWebPageCallBack(JSCallback callback) {
        this.mGoToWebPageCallback = callback;
    }

    @JsMethod("showBenefitCardDialogCallBack")
    public void showBenefitCardDialogCallBack(JSCallback callback) {
        this.mShowBenefitCardDialogCallBack = callback;
    }

    @JsMethod("gotoMapCallBack")
    public void gotoMapCallBack(JSCallback callback) {
        this.mGotoMapCallBack = callback;
    }

    private void handleCardClick(MarketingInfo marketingInfo) {
        int marketingType = marketingInfo.getMarketingType();
        int marketingScene = marketingInfo.getMarketingScene();

        // Type is checked before scene: a type 1 or type 3 card always opens its detail page even
        // if its scene is 2004, and only other types reach the scene check and the map callback.
        if (marketingType == 1) {
            String detailUrl = buildTaskDetailUrl(marketingInfo);
            PLog.debug(TAG, "handleCardClick, buildTaskDetailUrl = " + detailUrl);
            if (mGoToWebPageCallback != null) {
                mGoToWebPageCallback.call(detailUrl);
            }
        } else if (marketingType == 3) {
            String detailUrl = buildBenefitDetailUrl(marketingInfo);
            PLog.debug(TAG, "handleCardClick, buildBenefitDetailUrl = " + detailUrl);
            if (mGoToWebPageCallback != null) {
                mGoToWebPageCallback.call(detailUrl);
            }
        } else if (marketingScene == 2004) {
            if (mGotoMapCallBack != null) {
                mGotoMapCallBack.call();
            }
            PLog.debug(TAG, "gotoMap...");
        } else {
            // Any other type and scene opens the campaign page, for example type 2 with scene
            // 2002.
            String detailUrl = buildCampaignDetailUrl(marketingInfo);
            PLog.debug(TAG, "handleCardClick, buildCampaignDetailUrl = " + detailUrl);
            if (mGoToWebPageCallback != null) {
                mGoToWebPageCallback.call(detailUrl);
            }
        }
    }

    /**
     * Buttons act only in certain states: types 1 and 3 respond only when status is 1, type 2
     * defers to the scene rules below, and any other type is ignored.
     */
    private void handleButtonClick(MarketingInfo marketingInfo) {
        int marketingType = marketingInfo.getMarketingType();
        int marketingStatus = marketingInfo.getStatus();

        if (marketingType == 1) {
            if (marketingStatus == 1) {
                String url = buildTaskDetailUrl(marketingInfo);
                PLog.debug(TAG, "立即领取 - 任务详情: " + url);
                if (mGoToWebPageCallback != null) {
                    mGoToWebPageCallback.call(url);
                }
            }
        } else if (marketingType == 3) {
            if (marketingStatus == 1) {
                PLog.debug(TAG, "通知前端显示权益卡购买弹窗");
                if (mShowBenefitCardDialogCallBack != null) {
                    // The dialog callback is given the whole MarketingInfo object, not a URL.
                    mShowBenefitCardDialogCallBack.call(marketingInfo);
                }
            }
        } else if (marketingType == 2) {
            handleCampaignButtonClick(marketingInfo);
        }
    }

    private void handleCampaignButtonClick(MarketingInfo marketingInfo) {
        int marketingScene = marketingInfo.getMarketingScene();
        int marketingStatus = marketingInfo.getStatus();

        // Scene 2002 needs status 1; 2003 and 2004 act on any status; 2005 opens the map only for
        // status 1 or 3; other scenes and statuses do nothing.
        if (marketingScene == 2002) {
            if (marketingStatus == 1) {
                String url = buildCampaignDetailUrl(marketingInfo);
                PLog.debug(TAG, "立即报名: " + url);
                if (mGoToWebPageCallback != null) {
                    mGoToWebPageCallback.call(url);
                }
            }
        } else if (marketingScene == 2003) {
            String url = buildCampaignDetailUrl(marketingInfo);
            if (mGoToWebPageCallback != null) {
                mGoToWebPageCallback.call(url);
            }
            PLog.debug(TAG, "去抽奖: " + url);
        } else if (marketingScene == 2004) {
            PLog.debug(TAG, "查看热区 - 拉起地图");
            if (mGotoMapCallBack != null) {
                mGotoMapCallBack.call();
            }
        } else if (marketingScene == 2005) {
            if (marketingStatus == 1) {
                if (mGotoMapCallBack != null) {
                    mGotoMapCallBack.call();
                }
                PLog.debug(TAG, "立即领取 - 拉起地图");
            } else if (marketingStatus == 3) {
                PLog.debug(TAG, "查看热区 - 拉起地图");
                if (mGotoMapCallBack != null) {
                    mGotoMapCallBack.call();
                }
            }
        }
    }

    /**
     * Only id 2 navigates, opening the VIP page under the environment base URL; ids 1 and 3 and
     * unknown ids are only logged.
     */
    private void handleExtBenefitClick(int benefitId) {
        switch (benefitId) {
            case 1:
                PLog.debug(TAG, "额外权益点击 - 贡献分");
                break;
            case 2:
                String vipUrl = EnvProxy.getBaseUrl() + "/heatmapVip/index.html";
                PLog.debug(TAG, "额外权益点击 - 权益VIP包, url = " + vipUrl);
                if (mGoToWebPageCallback != null) {
                    mGoToWebPageCallback.call(vipUrl);
                }
                break;
            case 3:
                PLog.debug(TAG, "额外权益点击 - 能量值附加权益分");
                break;
            default:
                PLog.debug(TAG, "额外权益点击 - 未知类型: " + benefitId);
                break;
        }
    }

    /**
     * Returns an empty string when no detail URL is set; otherwise it appends a fragment with the
     * campaign id and a status token, so detail URL D with campaign id 7 becomes D#id=7&status=exc
     * for status 1 and D#id=7&status=4 for any other status.
     */
    private String buildTaskDetailUrl(MarketingInfo marketingInfo) {
        String detailUrl = marketingInfo.getDetailUrl();
        if (detailUrl == null || detailUrl.isEmpty()) {
            return "";
        }
        int marketingStatus = marketingInfo.getStatus();
        String status = (marketingStatus == 1) ? "exc" : "4";
        return detailUrl + "#id=" + marketingInfo.getCampaignId() + "&status=" + status;
    }

    /**
     * Status 3 adds the #/records fragment; other statuses return the detail URL unchanged, and a
     * missing one gives an empty string.
     */
    private String buildBenefitDetailUrl(MarketingInfo marketingInfo) {
        String detailUrl = marketingInfo.getDetailUrl();
        if (detailUrl == null || detailUrl.isEmpty()) {
            return "";
        }

        int marketingStatus = marketingInfo.getStatus();

        if (marketingStatus == 3) {
            detailUrl += "#/records";
        }
        return detailUrl;
    }

    /**
     * Adds the campaign id as an id query parameter: D with campaign id 7 becomes D?id=7, or
     * D?a=1&id=7 when D already has a query.
     */
    private String buildCampaignDetailUrl(MarketingInfo marketingInfo) {
        String detailUrl = marketingInfo.getDetailUrl();
        if (detailUrl == null || detailUrl.isEmpty()) {
            return "";
        }
        return buildUrlWithParams(detailUrl, "id", String.valueOf(marketingInfo.getCampaignId()));
    }

    /**
     * With base URL B the result is
     * B/rewardCenter/index.html?dj_na_hide_nav=1&dj_na_immersion_bar=dark, since the second call
     * finds the question mark added by the first.
     */
    private String buildRewardCenterUrl() {
        String centerUrl = EnvProxy.getBaseUrl() + "/rewardCenter/index.html";
        centerUrl = buildUrlWithParams(centerUrl, "dj_na_hide_nav", "1");
        centerUrl = buildUrlWithParams(centerUrl, "dj_na_immersion_bar", "dark");
        return centerUrl;
    }

    /**
     * The separator depends on whether baseUrl already contains a question mark; key and value are
     * appended as they are, with no encoding.
     */
    private String buildUrlWithParams(String baseUrl, String key, String value) {
        if (baseUrl == null || baseUrl.isEmpty()) {
            return "";
        }
        if (baseUrl.contains("?")) {
            return baseUrl + "&" + key + "=" + value;
        } else {
            return baseUrl + "?" + key + "=" + value;
        }
    }
}
