/*
 * Handles clicks on an entry built from one WalletBindCardItem. It first sends a click event,
 * then, depending on cardJumpType, either opens a pay SDK page through DidipayPageSDK or opens the
 * item's URL through WalletSchemeHelper. Both SDK pages use the token from PayBaseParamUtil and
 * the fixed block from buildExtInfo, and differ only in scene. A click from a view whose context
 * is not an Activity does nothing.
 */
package com.didi.payment.wallet.china.listener;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import com.didi.didipay.pay.DidipayPageSDK;
import com.didi.didipay.pay.model.pay.DDPSDKCode;
import com.didi.didipay.pay.util.DidipayTransUtil;
import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didi.payment.wallet.china.wallet.entity.WalletBindCardItem;
import com.didi.payment.wallet.china.wallet.util.WalletOmegaUtils;
import com.didi.payment.wallet.china.wallet.util.WalletSchemeHelper;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 钱包银行卡点击listener
 */
public class WalletBankOnClickListener implements View.OnClickListener {

    public WalletBindCardItem bindCardItem;

    public WalletBankOnClickListener(@NonNull WalletBindCardItem bindCardItem) {
        this.bindCardItem = bindCardItem;
    }


    /**
     * Fixed attribution fields sent with every SDK page this listener opens; bindCardScene stays 0
     * even for the scene 4 page.
     */
    public final JSONObject buildExtInfo() throws JSONException {
        JSONObject extinfo = new JSONObject();
        extinfo.putOpt("bindCardScene", 0);
        extinfo.putOpt("utmSource", "didiApp");
        extinfo.putOpt("utmMedium", "payment");
        extinfo.putOpt("utmCampaign", "cardmange");
        extinfo.putOpt("channelId", "2914100114062969");
        return extinfo;
    }


    // H5 绑卡页，scene 0
    public final void openBindCardPage(Activity activity, WalletBindCardItem item) {
        try {
            JSONObject param = new JSONObject();
            param.putOpt("scene", 0);
            param.putOpt("token", PayBaseParamUtil.getStringParam(activity, "token"));
            param.putOpt("extInfo", buildExtInfo());
            openPage(activity, param);
        } catch (JSONException e) {
            // On a JSON error the page is not opened and only a warning is logged.
            LOG.warn("open19PayBindCardPage error", e);
        }
    }

    // H5 页面，scene 4
    public final void openBindCardPageScene4(Activity activity, WalletBindCardItem item) {
        try {
            JSONObject param = new JSONObject();
            param.putOpt("scene", 4);
            param.putOpt("token", PayBaseParamUtil.getStringParam(activity, "token"));
            param.putOpt("extInfo", buildExtInfo());
            openPage(activity, param);
        } catch (JSONException e) {
            LOG.warn("open19PayBindCardPage error", e);
        }
    }


    /**
     * Converts the JSON through DidipayTransUtil.getPageParams; the completion result is received
     * but nothing is done with it.
     */
    public final void openPage(Activity activity, JSONObject params) {
        DidipayPageSDK.openPageWithParams(activity, DidipayTransUtil.getPageParams(params), new DidipayPageSDK.CompletionCallBack() {
            @Override
            public void onComplete(DDPSDKCode resultCode, String message, Map otherInfo) {
            }
        });
    }

    public static final Logger LOG = LoggerFactory.getLogger("WalletBankClick");

    /**
     * A null item sends nothing. Booleans are sent as 1 for true and 2 for false, and the event
     * name is eventId plus _ck, so eventId x becomes x_ck.
     */
    public final void reportClickEvent(WalletBindCardItem item) {
        if (item == null) {
            return;
        }

        HashMap<String, Object> params = new HashMap<>(4);
        params.put("natural_has_bind_card", item.naturalHasBindCard ? 1 : 2);
        params.put("card_jump_type", item.cardJumpType);
        params.put("is_show_msg", item.isShowMsg ? 1 : 2);
        params.put("msg_content", item.msgContent);
        WalletOmegaUtils.trackEvent(item.eventId + "_ck", params);
    }

    @Override
    public void onClick(final View v) {
        if (v.getContext() instanceof Activity) {
            // The event is sent before navigation starts, and only for Activity contexts.
            reportClickEvent(bindCardItem);
            // cardJumpType 1 opens the scene 0 page and 3 opens cardJumpUrl. Any other value,
            // including 0 and 2, falls through to the scene 4 page.
            if (bindCardItem.cardJumpType == 1) {
                openBindCardPage((Activity) v.getContext(), bindCardItem);
            } else if (bindCardItem.cardJumpType == 3) {
                WalletSchemeHelper.openUrl((Activity) v.getContext(), bindCardItem.cardJumpUrl);
            } else {
                openBindCardPageScene4((Activity) v.getContext(), bindCardItem);
            }
        }
    }
}
