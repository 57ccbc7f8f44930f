/*
 * Runs the guide stage of the EID flow from one shared instance. start stores the parameters and
 * tracks a start event, then requestGuide posts them to the guide endpoint while a loading dialog
 * shows. The callback from createGuideCallback parses the response and reports each outcome
 * through reportBuryPoint with a fresh BuryPoint. It resolves page colors through
 * applyColorScheme, then either opens the guide or detect activity or sends an error to
 * PackEidEntrance.callback. param and viewColor are shared state that later screens read through
 * the getters.
 */
package com.didichuxing.security.packeid;

import com.didi.safety.onesdk.OneSdkError;
import com.didi.safety.onesdk.business.BuryPoint;
import com.didi.safety.onesdk.business.BuryPointMethodParams;
import com.didi.safety.onesdk.business.model.OneSdkService;
import com.didi.safety.onesdk.manager.OneSdkManager;
import com.didi.safety.onesdk.util.JsonUtils;
import com.didi.safety.onesdk.util.NfcUtil;
import com.didichuxing.dfbasesdk.http.AccessSecurityHttpHelper;
import com.didichuxing.dfbasesdk.utils.DiSafetyLoading;
import com.didichuxing.dfbasesdk.utils.GsonUtils;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

public class PackEidFacade {

    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built object; one
     * instance serves every flow, so param and viewColor carry over between starts.
     */
    public static volatile PackEidFacade instance;

    public PackEidParam param;
    /**
     * Starts as an empty ViewColor and is filled or replaced only by applyColorScheme.
     */
    public EidGuideResult.ViewColor viewColor = new EidGuideResult.ViewColor();

    public static PackEidFacade getInstance() {
        if (instance == null) {
            synchronized (PackEidFacade.class) {
                if (instance == null) {
                    instance = new PackEidFacade();
                }
            }
        }
        return instance;
    }

    public void start(PackEidParam param) {
        // Stored first because buildBuryPoint and requestGuide both read param.
        this.param = param;
        BuryPoint buryPoint = buildBuryPoint();
        buryPoint.trackStart(OneSdkError.SUCCESS.code);
        requestGuide();
    }

    public final BuryPoint buildBuryPoint() {
        // Every call builds a new BuryPoint from the current param; with param null the business
        // fields stay unset.
        BuryPoint.BusinessParam businessParam = new BuryPoint.BusinessParam();
        if (param != null) {
            businessParam.oneId = param.oneId;
            businessParam.token = param.token;
            businessParam.bizCode = param.bizCode;
            // The reported cards are "EID_S1" followed by param.tags, when present.
            businessParam.cards = new ArrayList<String>();
            businessParam.cards.add("EID_S1");
            if (param.tags != null) {
                businessParam.cards.addAll(param.tags);
            }
            businessParam.sdkType = 5;
        }
        return new BuryPoint(businessParam);
    }

    public final void requestGuide() {
        // The dialog is shown before the request and passed into the callback, which dismisses it
        // on both success and failure.
        final DiSafetyLoading loading = new DiSafetyLoading(OneSdkManager.getAppContext());
        loading.setLoadingDrawable(com.didi.safety.onesdk.R.drawable.safety_onesdk_loading);
        loading.setMessage(OneSdkManager.getLocalizedString(com.didi.safety.onesdk.R.string.safety_onesdk_toast_in_loading));
        loading.show();
        RpcServiceFactory rpcServiceFactory = new RpcServiceFactory(OneSdkManager.getAppContext());
        OneSdkService oneSdkService = rpcServiceFactory
                .newRpcService(OneSdkService.class, getGuideUrl());
        // Captured once so every report from this request spans from just before sending to the
        // moment the response is handled.
        final long startTime = System.currentTimeMillis();

        EidGuideParam eidGuideParam = new EidGuideParam();
        // Reads param with no null check, so start must have set it first.
        eidGuideParam.bizCode = param.bizCode;
        eidGuideParam.oneId = param.oneId;
        eidGuideParam.token = param.token;
        EidGuideParam.DataJson dataJson = new EidGuideParam.DataJson();
        dataJson.cardArray = new LinkedList<>();
        // A secBizCode of 0 counts as absent and leaves DataJson's own value; cardArray is always
        // sent as an empty list.
        if (param.secBizCode != 0) {
            dataJson.secBizCode = param.secBizCode;
        }
        eidGuideParam.dataJson = GsonUtils.toJsonOption(dataJson, true);

        // The request body is the parameter object turned into a map; the answer arrives in a
        // callback bound to this loading dialog and start time.
        oneSdkService.postJsonSecureTimed(JsonUtils.toJsonMap(eidGuideParam), null, createGuideCallback(loading, startTime));
    }

    public final RpcService.Callback<String> createGuideCallback(final DiSafetyLoading loading, final long startTime) {
        return new RpcService.Callback<String>() {

            // Makes onSuccess act only on its first delivery; any later success returns at once.
            public boolean isCallbackDone = false;

            @Override
            public void onSuccess(String response) {
                if (isCallbackDone) {
                    return;
                }
                isCallbackDone = true;
                loading.dismiss();
                EidGuideResult guideResult = new EidGuideResult();
                try {
                    JSONObject object = new JSONObject(response);
                    JSONObject data = object.optJSONObject("data");
                    // A body with no data object counts as a parse failure: it is reported, and
                    // the caller gets PARSE_FAILED with null data.
                    if (data == null) {
                        // 上报异常
                        reportBuryPoint(getBuryPoint(PackEidFacade.this), new BuryPointMethodParams()
                                .setEventType(OneSdkError.PARSE_FAILED.code)
                                .setStartTime(startTime)
                                .setEndTime(System.currentTimeMillis()));
                        // 处理异常
                        PackEidEntrance.callback.onResult(OneSdkError.PARSE_FAILED, null);
                        return;
                    }
                    int eventType = data.optInt("code");
                    // A non-success code is reported as that code and passed on with the server
                    // message; for example, code 100 with message m becomes new OneSdkError(100,
                    // m).
                    if (OneSdkError.SUCCESS.code != eventType) {
                        // 解析业务类型流程失败时，这里解析错误类型提示错误
                        String errorMsg = data.optString("message");
                        // 上报异常
                        reportBuryPoint(getBuryPoint(PackEidFacade.this), new BuryPointMethodParams()
                                .setEventType(eventType)
                                .setStartTime(startTime)
                                .setEndTime(System.currentTimeMillis()));
                        // 处理异常
                        PackEidEntrance.callback.onResult(new OneSdkError(eventType, errorMsg), null);
                        return;
                    } else {
                        // 获取数据
                        JSONObject addition = data.optJSONObject("result");
                        // A success code without a result object gives the caller PARSE_FAILED
                        // with no error report, unlike the other failure paths.
                        if (addition != null) {
                            guideResult = GsonUtils.fromJson(addition.toString(), EidGuideResult.class);
                            // Colors are resolved only when the parsed result carries viewColor;
                            // otherwise this.viewColor keeps its earlier value, whatever style is
                            // set.
                            if (guideResult != null && guideResult.viewColor != null) {
                                // 修改页面颜色
                                applyViewColor(PackEidFacade.this, guideResult.viewColor);
                            }
                            // reportBuryPoint forwards only the times and cards to trackSuccess,
                            // so the cards arrive as null here.
                            reportBuryPoint(getBuryPoint(PackEidFacade.this), new BuryPointMethodParams()
                                    .setEventType(OneSdkError.SUCCESS.code)
                                    .setExtraJson(addition)
                                    .setCards(null)
                                    .setStartTime(startTime)
                                    .setEndTime(System.currentTimeMillis()));

                            // 判断设备是否支持 NFC
                            boolean isSupportNfc = NfcUtil.isNfcSupported(OneSdkManager.getAppContext());
                            // NFC support is reported after the success event, again on a freshly
                            // built BuryPoint.
                            getBuryPoint(PackEidFacade.this).reportNfcSupport(isSupportNfc);
                        } else {
                            // 处理异常
                            PackEidEntrance.callback.onResult(OneSdkError.PARSE_FAILED, null);
                            return;
                        }
                    }
                } catch (Throwable e) {
                    OneSdkError error;
                    // JSON parsing errors map to PARSE_FAILED and any other throwable to UNKNOWN;
                    // the throwable's text goes into the report's page name.
                    if (e instanceof JSONException) {
                        error = OneSdkError.PARSE_FAILED;
                    } else {
                        error = OneSdkError.UNKNOWN;
                    }
                    // 上报异常
                    reportBuryPoint(getBuryPoint(PackEidFacade.this), new BuryPointMethodParams()
                            .setEventType(error.code)
                            .setPageName(String.valueOf(e))
                            .setStartTime(startTime)
                            .setEndTime(System.currentTimeMillis()));
                    // 处理异常
                    PackEidEntrance.callback.onResult(error, null);
                    return;
                }

                // 根据引导页开关进入对应页面
                try {
                    // Reached only after a successful parse: guidePageSwitch true opens the guide
                    // screen first, otherwise detection opens directly, both with the parsed
                    // result.
                    if (guideResult.guidePageSwitch == true) {
                        EidGuideActivity.start(OneSdkManager.getAppContext(), guideResult);
                    } else {
                        // 没有引导页
                        EidDetectActivity.start(OneSdkManager.getAppContext(), guideResult);
                    }
                } catch (Throwable e) {

                    // Any throwable while starting the next screen, including one from a null
                    // guideResult, reaches the caller as UNKNOWN with no report.
                    PackEidEntrance.callback.onResult(OneSdkError.UNKNOWN, null);
                    return;
                }
            }

            @Override
            public void onFailure(IOException e) {
                // A transport failure dismisses the dialog, reports NETWORK_EXCEPTION with the
                // exception text, and passes the same error to the caller.
                loading.dismiss();
                // 上报异常
                reportBuryPoint(getBuryPoint(PackEidFacade.this), new BuryPointMethodParams()
                        .setEventType(OneSdkError.NETWORK_EXCEPTION.code)
                        .setPageName(String.valueOf(e))
                        .setStartTime(startTime)
                        .setEndTime(System.currentTimeMillis()));
                // 处理异常
                PackEidEntrance.callback.onResult(OneSdkError.NETWORK_EXCEPTION, null);
            }
        };
    }

    public final void applyColorScheme(EidGuideResult.ViewColor viewColor) {
        // bizCode 1 overwrites param.style with fallbackStyle, and the change stays on the shared
        // param; since fallbackStyle defaults to 0, leaving it unset selects the first preset.
        if (param.bizCode == 1) {
            // bizCode 为 1 时使用 fallbackStyle
            param.style = param.fallbackStyle;
        }
        // Styles 0 to 3 write preset colors into the current viewColor object, and style 3 uses
        // one color for both gradient ends. Any other value, including the default -1, adopts the
        // server's object as is. For example, bizCode 1 with fallbackStyle 2 gives style 2: theme
        // #FF2078 and a gradient from #FF2078 to #FF67A3.
        if (param.style == 0) {
            // 黄色
            this.viewColor.themeColor = "#FF5303";
            this.viewColor.gradientStartColor = "#FF5303";
            this.viewColor.gradientEndColor = "#FF9143";
        } else if (1 == param.style) {
            // 紫色
            this.viewColor.themeColor = "#52087A";
            this.viewColor.gradientStartColor = "#52087A";
            this.viewColor.gradientEndColor = "#8E30D3";
        } else if (2 == param.style) {
            // 粉色
            this.viewColor.themeColor = "#FF2078";
            this.viewColor.gradientStartColor = "#FF2078";
            this.viewColor.gradientEndColor = "#FF67A3";
        } else if (3 == param.style) {
            // 蓝灰色
            this.viewColor.themeColor = "#6D82A3";
            this.viewColor.gradientStartColor = "#6D82A3";
            this.viewColor.gradientEndColor = "#6D82A3";
        } else {
            // 都不是则应用后台下发的颜色
            this.viewColor = viewColor;
        }
    }

    public PackEidParam getParam() {
        return param;
    }

    public EidGuideResult.ViewColor getViewColor() {
        return viewColor;
    }

    public static BuryPoint getBuryPoint(PackEidFacade eidFacade) {
        // Static helpers used by the anonymous callback with PackEidFacade.this; each call here
        // builds a new BuryPoint.
        return eidFacade.buildBuryPoint();
    }

    public static void applyViewColor(PackEidFacade eidFacade, EidGuideResult.ViewColor viewColor) {
        eidFacade.applyColorScheme(viewColor);
    }

    public void reportBuryPoint(BuryPoint buryPoint, BuryPointMethodParams params) {
        // Success events go to trackSuccess with the cards, and every other event type goes to
        // trackGuideError with its page name. Both carry the access security key looked up for the
        // guide URL.
        if (OneSdkError.SUCCESS.code == params.eventType) {
            buryPoint.trackSuccess(params.startTime, params.endTime, params.cards, AccessSecurityHttpHelper.getAccessSecurityKey(getGuideUrl()));
        } else {
            buryPoint.trackGuideError(params.eventType, params.pageName, params.startTime, params.endTime, AccessSecurityHttpHelper.getAccessSecurityKey(getGuideUrl()));
        }
    }

    public final String getGuideUrl() {
        // Full guide endpoint URL, used both to create the RPC service and to look up the access
        // key in reports.
        return OneSdkManager.getFullUrl("sec/risk-gateway/common/dd_eid_guide_v2?apiVersion=1.0.0");
    }
}
