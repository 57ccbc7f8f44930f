/*
 * Handles clicks on wallet list views whose tag holds a BaseItem. After an 800 ms throttle it
 * opens the scene 7 pay SDK page for a change item with an open account, or otherwise passes the
 * item's link URL to WalletSchemeHelper through UiThreadHandler. It then reports the click with a
 * change_status parameter and stores a red point timestamp when the item shows one. lastClickTime
 * is the only per-instance state, so views that share one listener also share its throttle.
 */
package com.didi.payment.wallet.china.listener;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.didi.didipay.pay.DidipayPageSDK;
import com.didi.didipay.pay.model.pay.DDPSDKCode;
import com.didi.didipay.pay.util.DidipayTransUtil;
import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didi.payment.wallet.china.utils.WalletRedpointUtil;
import com.didi.payment.wallet.china.wallet.entity.BaseItem;
import com.didi.payment.wallet.china.wallet.util.WalletOmegaUtils;
import com.didi.payment.wallet.china.wallet.util.WalletSchemeHelper;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.sdk.util.UiThreadHandler;

import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class WalletOnClickListenerDecorator implements View.OnClickListener {
    public long lastClickTime = 0;
    public static final Logger LOG = LoggerFactory.getLogger("WalletOnClickListenerDecorator");


    public final JSONObject buildExtInfo() throws JSONException {
        JSONObject extinfo = new JSONObject();
        extinfo.putOpt("utmSource", "didiApp");
        extinfo.putOpt("utmMedium", "didizhifu");
        extinfo.putOpt("utmCampaign", "qianbao");
        extinfo.putOpt("utmContent", "assetsublist");
        extinfo.putOpt("channelId", "2914151512816068");
        return extinfo;
    }

    /**
     * If building the params throws, the error is only printed and the page still opens with
     * whatever fields were set before the failure.
     */
    public void openPayPage(Activity activity) {
        JSONObject params = new JSONObject();
        try {
            params.put("scene", 7);
            params.put("token", PayBaseParamUtil.getStringParam(activity, "token"));
            params.putOpt("extInfo", buildExtInfo());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        DidipayPageSDK.openPageWithParams(activity, DidipayTransUtil.getPageParams(params), new DidipayPageSDK.CompletionCallBack() {
            @Override
            public void onComplete(DDPSDKCode resultCode, String message, Map otherInfo) {
                JSONObject finishInfo = new JSONObject();
                try {
                    finishInfo.put("resultCode", resultCode.getCode());
                    finishInfo.put("message", message);
                    JSONObject infoJson = null;
                    if (otherInfo != null) {
                        infoJson = new JSONObject();
                        Set keys = otherInfo.keySet();
                        for (Object key : keys) {
                            infoJson.put(String.valueOf(key), otherInfo.get(key));
                        }
                    }
                    if (infoJson != null) {
                        finishInfo.put("otherInfo", infoJson);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Items without an eventId send nothing. The item's own omega map gains change_status, set to
     * its isOpenAccount value, before the map is sent as eventId plus _ck.
     */
    public final void updateItemStatus(BaseItem item) {
        if (item == null || TextUtils.isEmpty(item.getEventId())) {
            return;
        }
        item.addOmgParam("change_status", item.getIsOpenAccount());
        WalletOmegaUtils.trackEvent(item.getEventId() + "_ck", item.getOmgMap());
    }

    @Override
    public void onClick(final View v) {
        // A click within 800 ms of the last accepted one is dropped and does not move the window.
        // For example, with a click accepted at 1000, one at 1500 is dropped (500) and one at 1900
        // is accepted (900).
        if (System.currentTimeMillis() - lastClickTime < 800) {
            return;
        }
        // The time is stored before the tag is checked, so a click on a view without a BaseItem
        // tag still starts a new window.
        lastClickTime = System.currentTimeMillis();

        Object item = v.getTag();
        LOG.info("onClick tag = " + item);
        if (item == null) {
            return;
        }
        if (item instanceof BaseItem) {
            if ("change".equalsIgnoreCase(((BaseItem) item).getItemType()) && ((BaseItem) item).getIsOpenAccount() == 1) {
                // 零钱卡片跳转 H5 页面
                if (v.getContext() instanceof Activity) {
                    openPayPage((Activity) v.getContext());
                }
            } else {
                final String linkUrl = ((BaseItem) item).getLinkUrl();
                final Context context = v.getContext();
                if (context instanceof Activity) {
                    // The URL is opened through UiThreadHandler.post, with linkUrl and context
                    // captured as finals for the Runnable.
                    UiThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            WalletSchemeHelper.openUrl((Activity) context, linkUrl);
                        }
                    });
                }
            }
            // Tracking and the red point timestamp run after both branches, even when the context
            // is not an Activity and nothing was opened.
            updateItemStatus((BaseItem) item);
            if (((BaseItem) item).isShowPoint()) {
                WalletRedpointUtil.saveRedPointTimestamp(v.getContext(), ((BaseItem) item).getRedpointKey(), ((BaseItem) item).getTimestamp());
            }
        }
    }
}
