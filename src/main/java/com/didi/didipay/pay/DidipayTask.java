/*
 * Starts a payment. pay tags the params with a checkstand channel, stores them in DidipayCache and
 * in this singleton, and wraps the caller's callback. It then opens either a web cashier page or
 * the native DidipayMainActivity, as DidiPayApolloUtil.isCashierAllowed decides. The wrapped
 * callback, fetched later through getPayListener, forwards each result to the caller and records a
 * tracking event. Only one payment's params and callback are held at a time.
 */
package com.didi.didipay.pay;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.didi.didipay.pay.activity.DidipayMainActivity;
import com.didi.didipay.pay.model.pay.DDPSDKPayParams;
import com.didi.didipay.pay.model.pay.DidipayWebParams;
import com.didi.didipay.pay.model.pay.PageType;
import com.didi.didipay.pay.util.DidiPayApolloUtil;
import com.didi.didipay.pay.util.DidipayCache;
import com.didi.didipay.pay.util.DidipayLog;
import com.didi.didipay.pay.util.DidipayUtils;
import com.didi.didipay.pay.util.OmegaUtils;
import com.didi.didipay.pay.util.RavenTrackUtils;
import com.didi.didipay.pay.util.RavenUtils;
import com.didi.didipay.web.DidipayWebActivity;
import com.didi.didipay.web.hybird.DidipayFusionUtils;
import com.didi.onehybrid.FusionEngine;
import com.didi.sdk.util.collection.CollectionUtil;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

@Keep
public class DidipayTask {

    private static final String TAG = "DidipayTask";
    /**
     * Created eagerly, and getInstance always returns this one object.
     */
    private static DidipayTask instance = new DidipayTask();

    /**
     * Params and callback of the latest pay call. Each call that passes the context check replaces
     * both.
     */
    private DDPSDKPayParams mPayParams;
    private CallBack mCallback;

    public static synchronized DidipayTask getInstance() {
        return instance;
    }

    public interface CallBack extends Serializable {
        void onSuccess();

        void onFailed();

        void onCancel();
    }

    private DidipayTask() {
    }

    public void pay(final Context context, DDPSDKPayParams params, final CallBack callback) {
        // A null context ends the call after logging, before anything is stored or launched, so no
        // callback will fire.
        if (context == null) {
            DidipayLog.logError(TAG, "context is null");
            return;
        }

        RavenUtils.initRaven(context);

        DidipayAPI.init(context);

        OmegaUtils.checkChannelId(DidipayUtils.getContextName(context), params);//统计

        initPayCallback(context, callback);
        // Only one place gets the checkstand channel: utmInfo if present, else a non-null
        // sourceChannel, else a utmCampaign entry in extInfo when that map exists.
        if (params.getUtmInfo() != null) {//有utmInfo就替换
            params.getUtmInfo().setChannel("checkstand");
        } else if (params.sourceChannel != null) {
            params.sourceChannel = "checkstand";
        } else {
            final Map<String, String> extInfo = params.extInfo;
            if (extInfo != null) {
                extInfo.put("utmCampaign", "checkstand");
            }
        }

        //参数初始化
        DidipayCache.getInstance().reset();
        // The cache has just been reset, so nothing from an earlier payment remains alongside
        // these params.
        mPayParams = params;
        DidipayCache.getInstance().setPayParams(params);

        String productLine = null;
        final Map<String, String> extInfo = params.extInfo;
        // productLine stays null when extInfo is missing or lacks the key. A key present with a
        // null value also gives null.
        if (extInfo != null && extInfo.containsKey("productLine")) {
            productLine = params.extInfo.get("productLine");
        }

        // The merchant id and product line choose between the web cashier page and the native
        // DidipayMainActivity flow.
        if (DidiPayApolloUtil.isCashierAllowed(params.merchant_id, productLine)) {
            gotoWebActivity(context, params);
        } else {
            //进入支付流程
            Intent intent = new Intent(context, DidipayMainActivity.class);
            // Needed because the context may not be an Activity, and Android requires a new task
            // to start an activity from such a context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("didipay_didipayparams", params);
            context.startActivity(intent);
        }
        // The start event is recorded after the page or activity has been asked to open, whichever
        // branch ran.
        RavenTrackUtils.buildParams(context, params, "DidipayTask_pay_Start");
    }

    private void initPayCallback(final Context context, final CallBack callBack) {
        // Each method forwards to the caller's callback when there is one, then logs an event.
        // mPayParams is read at that moment, so the event carries the params of the latest pay
        // call.
        mCallback = new CallBack() {
            @Override
            public void onSuccess() {
                if (callBack != null) {
                    callBack.onSuccess();
                }
                RavenTrackUtils.buildParams(context, mPayParams, "DidipayTask_pay_onSuccess");
            }

            @Override
            public void onFailed() {
                if (callBack != null) {
                    callBack.onFailed();
                }
                RavenTrackUtils.buildParams(context, mPayParams, "DidipayTask_pay_onFailed");
            }

            @Override
            public void onCancel() {
                if (callBack != null) {
                    callBack.onCancel();
                }
                RavenTrackUtils.buildParams(context, mPayParams, "DidipayTask_pay_onCancel");
            }
        };
    }

    public void clearCallback() {
        // After this, getPayListener returns null until the next pay call.
        mCallback = null;
    }

    public CallBack getPayListener() {
        return mCallback;
    }

    public DDPSDKPayParams getPayParams() {
        return mPayParams;
    }


    /**
     * Builds the web cashier URL from the pay params and the SDK token, opens DidipayWebActivity
     * with a transparent page type, and records the launch.
     */
    private static void gotoWebActivity(Context mContext, DDPSDKPayParams mPayParams) {
        final String token = DidipayAPI.getToken();
        String productLine = null;
        final Map<String, String> extInfo = mPayParams.extInfo;
        if (extInfo != null && extInfo.containsKey("productLine")) {
            productLine = extInfo.get("productLine");
        }

        StringBuilder url = new StringBuilder();
        url.append("https://www.cashier-site.example/official/webapp/web-cashier");
        // Only sign is URL-encoded. The other values are appended as they stand, and a null one
        // appears as the text null.
        url.append("?out_trade_no=").append(mPayParams.out_trade_no)
                .append("&merchant_id=").append(mPayParams.merchant_id)
                .append("&sign_type=").append(mPayParams.sign_type)
                .append("&token=").append(token)
                .append("&noncestr=").append(mPayParams.noncestr)
                .append("&prepay_id=").append(mPayParams.prepay_id)
                .append("&timestamp=").append(mPayParams.timestamp)
                .append("&sign=");
        String signUrl = mPayParams.sign;
        try {
            // If UTF-8 encoding throws, the raw sign is appended instead.
            signUrl = URLEncoder.encode(signUrl, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        url.append(signUrl);
        // product_line is added only for a non-empty value.
        if (!TextUtils.isEmpty(productLine)) {
            url.append("&product_line=").append(productLine);
        }
        url.append("&cashier_type=halfScreen");

        DidipayWebParams params = new DidipayWebParams();
        params.url = url.toString();
        PageType pageType = PageType.TRANSPARENT;
        params.pageType = pageType;
        // The same token goes into both the URL and the ticket.
        params.ticket = token;
        if (mPayParams.extInfo != null) {
            // The caller's map itself is reused rather than copied, so the presentMode entry below
            // also lands in the caller's extInfo.
            params.extInfo = mPayParams.extInfo;
        }
        params.extInfo.put("presentMode","0");

        // Web容器注册
        FusionEngine.r(mContext);
        DidipayFusionUtils.register();

        //跳转
        Intent intent = new Intent();
        // Same reason as in pay: the context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("didipay_extra_key_model", params);
        intent.setClass(mContext, DidipayWebActivity.class);
        mContext.startActivity(intent);

        Map<String, Object> data = new HashMap<String, Object>();
        data.put("r_url", url.toString());
        data.put("token", token);
        data.put("pageType", pageType);
        // extInfo entries are added last, so a key such as token or r_url in extInfo replaces the
        // value set above. When the map was reused, this also adds presentMode.
        if (!CollectionUtil.isEmpty(mPayParams.extInfo)) {
            data.putAll(mPayParams.extInfo);
        }

        RavenTrackUtils.buildMapParams(mContext, data, "DidipayTask_gotoWebActivity");

    }
}
