/*
 * Shared host for the payment screens. onCreate turns the intent's "universal_pay_params" extra
 * into a HummerPayParam, builds the layout through the abstract hooks, lets the subclass start the
 * payment and then binds the result callback. Each result is stored in resultCode, resultMsg and
 * resultExtra. returnResult hands these back with setResult before the exit animation finishes the
 * activity. Back presses in the subclasses also call returnResult, so the defaults are returned
 * when no callback has come. onDestroy either resets or releases the HummerPay singleton,
 * depending on payParam.isMaintainCache.
 */
package com.didi.pay.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.didi.commoninterfacelib.statuslightning.StatusBarLightingCompat;
import com.didi.drouter.api.DRouter;
import com.didi.pay.HummerPay;
import com.didi.pay.HummerPayParam;
import com.didi.pay.IHummerPayBiz;
import com.didi.pay.inter.IPayInter;
import com.didi.pay.model.NewCashierPayParams;
import com.didi.pay.util.DeviceUtil;
import com.didi.payment.base.tracker.PayTracker;
import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didi.payment.base.utils.PaySharedPreferencesUtil;
import com.didi.payment.hummer.base.UPHMBaseView;
import com.didi.raven.RavenSdk;
import com.didi.sdk.util.SystemUtil;
import com.didi.universal.pay.biz.R;
import com.didi.universal.pay.sdk.model.UniversalPayParams;
import com.didi.universal.pay.sdk.util.JsonUtil;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;

public abstract class HummerPayBaseActivity extends FragmentActivity implements IPayInter {

    public static final String LOG_TAG = "HummerPayBaseActivity";

    /**
     * The view from createPayView, placed as the only child of contentContainer.
     */
    public UPHMBaseView hummerView;

    public ViewGroup backgroundView;

    /**
     * Container from findContainer that carries the slide animations; when it is null,
     * exitWithAnimation finishes at once.
     */
    public ViewGroup contentContainer;

    /**
     * Set by the subclass in startPay; bindCallback reads it right after, so startPay must assign
     * it on the normal path.
     */
    public IHummerPayBiz bizManager;

    /**
     * Built by parseIntentParams; stays null when the extra is missing or of an unknown type.
     */
    public HummerPayParam payParam;

    public boolean paySucceeded = false;

    /**
     * Returned when no callback has fired, e.g. on a back press before any payment: code 2, the
     * default message and an empty JSON object as extra.
     */
    public int resultCode = 2;
    public String resultMsg = "支付取消";
    public String resultExtra = "{}";

    /**
     * onCreate calls the hooks in this order: inflateRootView, findContainer, createPayView,
     * startPay. So findContainer may rely on the view that was inflated first.
     */
    public abstract ViewGroup inflateRootView();

    public abstract UPHMBaseView createPayView();

    public abstract ViewGroup findContainer();

    public abstract void startPay();

    /**
     * Passed to StatusBarLightingCompat in onCreate; a subclass returns false for the other
     * status-bar style.
     */
    public boolean isStatusBarLight() {
        return true;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // HummerPay is set up with the application and this activity before super.onCreate and
        // before any view or pay logic below uses it.
        HummerPay.getInstance().init(this.getApplication());
        HummerPay.getInstance().initWithActivity(this);
        super.onCreate(savedInstanceState);
        DRouter.init(getApplication());
        SystemUtil.init(this);
        StatusBarLightingCompat.setStatusBarLighting(this, isStatusBarLight(), 0);
        // Without usable params, the activity finishes and skips all layout and pay setup, leaving
        // backgroundView and contentContainer null.
        if (false == parseIntentParams()) {
            finish();
            return;
        }
        backgroundView = inflateRootView();
        setContentView(backgroundView);
        contentContainer = findContainer();
        hummerView = createPayView();
        // Clearing first keeps exactly one pay view in the container, even if the layout already
        // holds children.
        contentContainer.removeAllViews();
        contentContainer.addView(hummerView);
        // Limits the width on tablets; onConfigurationChanged repeats this call whenever the
        // configuration changes.
        DeviceUtil.setHalfWidthOnTablet(this, backgroundView);
        startPay();
        // Runs after startPay because it needs the bizManager that startPay creates.
        bindCallback();

        // Background and pay content animate in separately; exitWithAnimation plays the matching
        // out animations.
        Animation bg_anim = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.background_in_2);
        backgroundView.setAnimation(bg_anim);


        Animation pay_anim = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.bottom_in_2);
        contentContainer.setAnimation(pay_anim);
    }

    /**
     * The activity finishes only when the content's out animation ends; the background is hidden
     * when its own animation ends.
     */
    public void exitWithAnimation() {
        if (contentContainer != null) {
            Animation pay_anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_out_2);
            pay_anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    finish();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            // Any entry animation still set on either view is cleared, so the exit animation
            // replaces it.
            contentContainer.clearAnimation();
            contentContainer.setAnimation(pay_anim);
            backgroundView.clearAnimation();

            Animation bg_anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.background_out_2);
            backgroundView.setAnimation(bg_anim);

            bg_anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                        backgroundView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        } else {
            // No layout was built, so there is nothing to animate and the activity finishes
            // directly.
            finish();
        }
    }

    /**
     * The caller always gets RESULT_OK; the real outcome travels in the code, msg and extra
     * extras, e.g. code 1 after a successful callback or the default 2 after a back press.
     */
    public void returnResult() {
        Intent intent = new Intent();
        intent.putExtra("code", resultCode);
        intent.putExtra("msg", resultMsg);
        intent.putExtra("extra", resultExtra);
        setResult(RESULT_OK, intent);
        trackPayResult(resultCode, resultMsg, resultExtra);
        exitWithAnimation();
    }

    /**
     * Copies each callback result into the stored fields and closes the screen through
     * returnResult, so the caller receives the values of that callback.
     */
    public final void bindCallback() {
        bizManager.setCallBack2(new IHummerPayBiz.CallBack2() {
            @Override
            public void onResult(int code, String msg, String extra) {
                resultCode = code;
                resultMsg = msg;
                resultExtra = extra;
                if (resultCode == 1) {
                    paySucceeded = true;
                }
                returnResult();
            }
        });
    }

    /**
     * The extra is accepted in three forms: a JSON String, a NewCashierPayParams or a
     * UniversalPayParams. The method returns false when the bundle or extra is missing, unreadable
     * or an empty string. It also returns false for any other type, because payParam then stays
     * null.
     */
    public final boolean parseIntentParams() {
        Bundle bundle = this.getIntent().getExtras();
        if (null == bundle) {
            return false;
        }
        Object payParmObj;
        // getSerializable can throw when the stored object cannot be deserialized; that is tracked
        // and treated like missing params.
        try {
            payParmObj = bundle.getSerializable("universal_pay_params");
        } catch (Exception e) {
            PayTracker.getTracker().createErrorEvent("RESPONSE_DATA_ERROR", "convert payParmObj failed", "").setLevel(0).setException(e).track();
            return false;
        }
        if (null == payParmObj) {
            return false;
        }
        if (payParmObj instanceof String) {
            String payParamJson = (String) payParmObj;
            if (TextUtils.isEmpty(payParamJson)) {
                return false;
            }
            // The JSON is parsed into UniversalPayParams first; a null parse result makes
            // fillFromUniversalParams finish the activity, and payParam stays null.
            fillFromUniversalParams(
                    JsonUtil.objectFromJson(payParamJson, UniversalPayParams.class));
            // Replaces the JSON string in this bundle with the built HummerPayParam.
            bundle.remove("universal_pay_params");
            bundle.putSerializable("universal_pay_params", payParam);
        } else if (payParmObj instanceof NewCashierPayParams) {
            fillFromCashierParams((NewCashierPayParams) payParmObj);
        } else if (payParmObj instanceof UniversalPayParams) {
            fillFromUniversalParams((UniversalPayParams) payParmObj);
        }
        if (isNull(payParam)) {
            return false;
        }

        // in debug mode a stored test order may replace the trade id
        if (WsgSecInfo.isDebug() && PaySharedPreferencesUtil.getPrefBoolean(this, "sp_key_order_test", false)) {
            String oid = PaySharedPreferencesUtil.getPrefString(this, "sp_key_order", "");
            // An empty stored id leaves the trade id from the intent in place.
            if (!TextUtils.isEmpty(oid)) {
                payParam.outTradeID = oid;
            }
        }
        return true;
    }

    public final boolean isNull(Object param) {
        return null == param;
    }

    /**
     * Copies cashier params into payParam, creating it when needed. Besides the fields that
     * fillFromUniversalParams copies, it also takes extInfoString, mode, amount, isMaintainCache
     * and productId.
     */
    public final void fillFromCashierParams(NewCashierPayParams params) {
        // A null source finishes the activity and returns without creating payParam, so
        // parseIntentParams reports failure when payParam was still null.
        if (params == null) {
            finish();
            return;
        }
        if (payParam == null) {
            payParam = new HummerPayParam();
        }
        payParam.wxAppID = params.wxAppid;
        payParam.alipayAppID = params.alipayAppId;
        payParam.outTradeID = params.outTradeId;
        payParam.out_token = params.outToken;
        payParam.type = params.type;
        payParam.businessContent = params.bizContent;
        payParam.sign = params.sign;
        payParam.signType = params.signType;
        payParam.productLine = params.bid;
        payParam.isIntercept = params.isIntercept;
        payParam.isSkipBill = params.isSkipBill;
        payParam.orderProductId = params.orderProductId;
        payParam.orderID = params.oid;
        // Area and terminal id are fixed to 1 whatever the source says, and the token comes from
        // the shared base params, not from the intent.
        payParam.area = 1;
        payParam.terminalId = 1;
        payParam.token = PayBaseParamUtil.getStringParam(this.getApplicationContext(), "token");
        payParam.pageName = params.pageName;
        payParam.payInfo = params.payInfo;
        payParam.tradeInfo = params.tradeInfo;
        // A non-empty extra value wins over the plain field. E.g. extra "7" with field "3" gives
        // "7", while a null or empty extra falls back to "3".
        String didipayChannelId = params.getExtraValue("didipayChannelId");
        payParam.didipayChannelId = TextUtils.isEmpty(didipayChannelId) ? params.didipayChannelId : didipayChannelId;
        payParam.tcTerminal = params.tcTerminal;
        payParam.extInfo = params.extInfo;
        payParam.extInfoString = params.extraInfoString;
        payParam.mode = params.mode;
        payParam.amount = params.amount;
        // Read by onDestroy to choose between resetting channels and a full release.
        payParam.isMaintainCache = params.isMaintainCache;
        payParam.productId = params.productId;
    }

    /**
     * Same mapping for UniversalPayParams, without the five cashier-only fields and with the same
     * null handling.
     */
    public final void fillFromUniversalParams(UniversalPayParams params) {
        if (params == null) {
            finish();
            return;
        }
        if (payParam == null) {
            payParam = new HummerPayParam();
        }
        payParam.wxAppID = params.wxAppid;
        payParam.alipayAppID = params.alipayAppId;
        payParam.outTradeID = params.outTradeId;
        payParam.out_token = params.outToken;
        payParam.type = params.type;
        payParam.businessContent = params.bizContent;
        payParam.sign = params.sign;
        payParam.signType = params.signType;
        payParam.productLine = params.bid;
        payParam.isIntercept = params.isIntercept;
        payParam.isSkipBill = params.isSkipBill;
        payParam.orderProductId = params.orderProductId;
        payParam.orderID = params.oid;
        payParam.area = 1;
        payParam.terminalId = 1;
        payParam.token = PayBaseParamUtil.getStringParam(this.getApplicationContext(), "token");
        payParam.pageName = params.pageName;
        payParam.payInfo = params.payInfo;
        payParam.tradeInfo = params.tradeInfo;
        String didipayChannelId = params.getExtraValue("didipayChannelId");
        payParam.didipayChannelId = TextUtils.isEmpty(didipayChannelId) ? params.didipayChannelId : didipayChannelId;
        payParam.tcTerminal = params.tcTerminal;
        payParam.extInfo = params.extInfo;
    }

    public HummerPayParam getPayParam() {
        return payParam;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // With isMaintainCache set, HummerPay only resets its channels; otherwise it is released,
        // and that includes the case where payParam is null.
        if (payParam != null && payParam.isMaintainCache) {
            HummerPay.getInstance().resetChannels(HummerPayBaseActivity.this);
        } else {
            HummerPay.getInstance().release();
        }
        HummerPay.getInstance().attachContext(HummerPayBaseActivity.this);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DeviceUtil.setHalfWidthOnTablet(this, backgroundView);
    }

    /**
     * Only the WX method drives these lifecycle calls: onStop when it is requested, and onStart in
     * onPayFinished once it finishes. Other methods and results change nothing.
     */
    @Override
    public void onPayRequested(PAYMETHOD paymethod) {
        if (paymethod == IPayInter.PAYMETHOD.WX) {
            onStop();
        }
    }

    @Override
    public void onPayFinished(PAYMETHOD paymethod, PAYRESULT result) {
        if (paymethod == IPayInter.PAYMETHOD.WX) {
            onStart();
        }
    }

    /**
     * A missing order or trade id becomes "error", and an empty msg or extra becomes an empty
     * string. Only code 3 is sent to RavenSdk; for other codes the map is built and dropped.
     */
    public final void trackPayResult(int code, String msg, String extra) {
        HashMap<String, Object> argsMap = new HashMap<>();
        argsMap.put("oid", payParam != null && !TextUtils.isEmpty(payParam.orderID)
                ? payParam.orderID : "error");
        argsMap.put("outTradeId", payParam != null && !TextUtils.isEmpty(payParam.outTradeID)
                ? payParam.outTradeID : "error");
        argsMap.put("param", toTrackJson(payParam));
        argsMap.put("payCode", code);
        argsMap.put("payMsg", TextUtils.isEmpty(msg) ? "" : msg);
        argsMap.put("payExtra", TextUtils.isEmpty(extra) ? "" : extra);
        if (code == 3) {
            RavenSdk.getInstance().trackEvent("1190", "cashier_pay_result", argsMap);
        }
    }

    /**
     * Serialises with Gson while skipping every field named token, sign or out_token in any nested
     * class, so those values stay out of the tracked payload; a null param gives the string
     * "null".
     */
    private static String toTrackJson(Object param) {
        Gson gson = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                String name = f.getName();
                return "token".equals(name) || "sign".equals(name) || "out_token".equals(name);
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                return false;
            }
        }).create();
        return gson.toJson(param);
    }
}
