/*
 * Exposes native actions and data to H5 pages in a KDWebView. Each @JavascriptInterface method
 * takes its arguments, often as a JSON string, checks login where needed, and then does one of
 * these: starts an activity, fires a NotifyCenter or event-bus event, queries the message
 * database, or returns a JSON string. Results that arrive later are pushed back by loading
 * "javascript:WebJsBridge.…" URLs into webView; these cover permissions, multi-factor auth,
 * location, face recognition and unread IM count. Bridge calls arrive on a WebView background
 * thread, so work that must touch the UI is posted through the shared main-looper handler
 * mainHandler2. context, webView and listener are inherited from BaseJSBridge.
 */
package com.didi.daijia.driver.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.didi.beatles.im.access.IMEngine;
import com.didi.beatles.im.manager.IMManager;
import com.didi.beatles.im.module.IMSessionUnreadCallback;
import com.didi.daijia.driver.R;
import com.didi.alvilix.driver.base.BaseApplication;
import com.didi.alvilix.driver.base.eventbus.EventManager;
import com.didi.alvilix.driver.base.hummer.export.DriverContext;
import com.didi.daijia.driver.base.module.login.LoginManager;
import com.didi.alvilix.driver.base.module.map.DDLocationManager;
import com.didi.alvilix.driver.base.module.map.GpsInfoManager;
import com.didi.alvilix.driver.base.omega.OmegaHelper;
import com.didi.alvilix.driver.base.proxy.DJDriver;
import com.didi.alvilix.driver.base.proxy.DJDriverManager;
import com.didi.alvilix.driver.base.proxy.LogicProxy;
import com.didi.alvilix.driver.base.ui.support.ActivityMaintenance;
import com.didi.alvilix.driver.base.ui.widget.permission.PermissionDescUtils;
import com.didi.alvilix.driver.base.ui.widget.permission.PermissionType;
import com.didi.alvilix.driver.base.utils.EncryptUtils;
import com.didi.alvilix.driver.base.utils.PermissionUtils;
import com.didi.daijia.driver.component.gohome.PhoneCallUtils;
import com.didi.alvilix.driver.base.utils.ToastUtils;
import com.didi.daijia.driver.base.web.BaseJSBridge;
import com.didi.daijia.driver.base.web.KDWebView;
import com.didi.alvilix.driver.base.web.KDWebViewBuilder;
import com.didi.alvilix.driver.base.web.ReloadPrePageEvent;
import com.didi.alvilix.driver.base.common.UrlConfig;
import com.didi.daijia.driver.db.MessageConvert;
import com.didi.daijia.driver.db.MessageDBManager;
import com.didi.daijia.driver.db.MessageGreen;
import com.didi.daijia.driver.db.MessageGreenDao;
import com.didi.daijia.driver.db.MessageHummer;
import com.didi.daijia.driver.db.MessageInfoCenter;
import com.didi.daijia.driver.hummer.export.HMIM;
import com.didi.daijia.driver.hummer.export.HMInfoManager;
import com.didi.alvilix.driver.hummer.export.InspectionHelper;
import com.didi.daijia.driver.base.hummer.export.Passport;
import com.didi.alvilix.driver.logic.DJH5Token;
import com.didi.alvilix.driver.module.PushIMManager;
import com.didi.alvilix.driver.module.game.DJGameActivity;
import com.didi.alvilix.driver.module.game.DJGameManager;
import com.didi.alvilix.driver.base.module.health.HealthExamManager;
import com.didi.alvilix.driver.base.module.health.HealthExamResult;
import com.didi.daijia.driver.ui.activity.ContainerActivity;
import com.didi.daijia.driver.ui.activity.DJHomeActivity;
import com.didi.daijia.driver.ui.activity.DJHummerActivity;
import com.didi.daijia.driver.ui.activity.DJTranslucentHummerActivity;
import com.didi.daijia.driver.ui.activity.PaymentActivity;
import com.didi.daijia.driver.ui.activity.PermissionSettingActivity;
import com.didi.alvilix.driver.ui.fragment.OrderReasonResultFragment;
import com.didi.alvilix.driver.utils.PhoneProtectUtil;
import com.didi.alvilix.driver.web.DJWebActivity;
import com.didi.alvilix.driver.web.DJWebFusionAct;
import com.didi.hummer.adapter.HummerAdapter;
import com.didi.hummer.adapter.navigator.NavPage;
import com.didi.hummer.module.Storage;
import com.didi.hummer.module.notifycenter.NotifyCenter;
import com.didi.hummerx.comp.HMXApollo;
import com.didi.hummerx.internal.face.FaceDetectManager;
import com.didi.ph.foundation.log.PLog;
import com.didi.sdk.util.SystemUtil;
import com.didi.security.wireless.adapter.SecurityWrapper;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didi.unifylogin.listener.LoginListeners;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationListener;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;
import com.didichuxing.diface.DiFace;
import com.didichuxing.diface.DiFaceParam;
import com.didichuxing.diface.core.DiFaceResult;
import com.didichuxing.kop.utils.CipherUtils;
import com.didichuxing.kop.utils.LogUtil;
import com.didichuxing.omega.sdk.common.utils.JsonUtil;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

public class DJJSBridge extends BaseJSBridge {
    private static final String TAG = "JSBridge";

    /**
     * Bound to the main looper when the bridge is built. Runnables posted here run on the UI
     * thread in posting order. That is why web view loads, login-SDK flows and NotifyCenter events
     * started from bridge calls are routed through it rather than run on the calling thread.
     */
    public Handler mainHandler2 = new Handler(Looper.getMainLooper());

    public static final int CODE_OK = 1;

    /**
     * Result codes sent to WebJsBridge.multiFactorAuthResult: 10000 when the request has no
     * sessionId, 10001 when the user cancels verification, and 10002 when verification fails or
     * the request JSON cannot be handled. Success is reported as CODE_SUCCESS, whose value 1
     * equals CODE_OK.
     */
    public static final int CODE_MISSING_SESSION = 10000;
    public static final int CODE_CANCEL = 10001;
    public static final int CODE_FAIL = 10002;
    public static final int CODE_SUCCESS = 1;

    /**
     * Hands the host context, web view and listener to BaseJSBridge; every method below reads them
     * through the inherited fields.
     */
    public DJJSBridge(Context context, KDWebView webView, KDWebViewBuilder.WebViewListener listener) {
        super(context, webView, listener);
    }

    @JavascriptInterface
    public void applyLocationPermission(Void v) {
        // Works on the top activity tracked by ActivityMaintenance, not on the bridge context. If
        // no activity is on top or it is finishing, nothing is requested and the page never
        // receives locPermissionResult.
        Activity activity = ActivityMaintenance.getInstance().getTopActivity();
        if (activity != null && !activity.isFinishing()) {
            // The explanation overlay is shown before the system request. Both the granted and the
            // denied callbacks dismiss it, so it stays visible until one of them fires.
            PermissionDescUtils.showOnMainThread(activity, PermissionType.LOCATION);

            // The outcome reaches the page only through the granted and denied callbacks, as 1 or
            // 0. The onRequestPermissionsResult override below is empty, so the raw result arrays
            // are ignored here.
            PermissionUtils.requestPermissionsWithNewCode(activity, PermissionUtils.LOCATION_PERMISSIONS,
                    activity.getResources().getString(R.string.location_permission_des_content),
                    new EasyPermissions.PermissionCallbacks() {
                        @Override
                        public void onPermissionsGranted(int i, @NonNull List<String> list) {
                            PermissionDescUtils.dismissOnMainThread();
                            // The concatenation yields
                            // javascript:WebJsBridge.locPermissionResult(1); the denied branch
                            // yields the same call with 0.
                            webView.getWebView().loadUrl("javascript:WebJsBridge.locPermissionResult(" + 1 + ")");
                        }

                        @Override
                        public void onPermissionsDenied(int i, @NonNull List<String> list) {
                            PermissionDescUtils.dismissOnMainThread();
                            webView.getWebView().loadUrl("javascript:WebJsBridge.locPermissionResult(" + 0 + ")");
                        }

                        @Override
                        public void onRequestPermissionsResult(int i, @NonNull String[] strings, @NonNull int[] ints) {
                        }
                    });
        }
    }

    @JavascriptInterface
    public void multiFactorAuth(String params) {
        PLog.a(TAG, "JsInterface [multiFactorAuth] invoked, json =" + params);
        try {
            // Expects JSON such as {"mfaId":3,"sessionId":"s1"}. optInt turns a missing mfaId into
            // 0 rather than throwing. Malformed JSON falls into the catch below and answers
            // CODE_FAIL.
            JSONObject paramsObject = new JSONObject(params);
            int mfaId = paramsObject.optInt("mfaId");
            String sessionId = paramsObject.optString("sessionId");

            // An empty or absent sessionId answers CODE_MISSING_SESSION at once, and the login SDK
            // verification screen is never opened.
            if (TextUtils.isEmpty(sessionId)) {
                callBackMultiFactorAuthResult(CODE_MISSING_SESSION);
                return;
            }

            // Opens the login SDK personal-data verification. Each of its three outcomes maps to
            // exactly one result code, and all three report through postMultiFactorResult, so the
            // page receives a single answer per completed flow.
            OneLoginFacade.getAction().go2VerifyPersonalData(context, mfaId, sessionId, new LoginListeners.MultiFactorListener() {
                @Override
                public void onSuccess(Activity activity) {
                    postMultiFactorResult(DJJSBridge.this, CODE_SUCCESS);
                }

                @Override
                public void onFail(Exception e) {
                    postMultiFactorResult(DJJSBridge.this, CODE_FAIL);
                }

                @Override
                public void onCancel() {
                    postMultiFactorResult(DJJSBridge.this, CODE_CANCEL);
                }
            });
        } catch (Exception e) {
            PLog.c(TAG, "JsInterface [multiFactorAuth] error =" + e.getMessage());
            callBackMultiFactorAuthResult(CODE_FAIL);
        }
    }

    /**
     * 把多因素认证结果回调给 H5
     */
    public static void postMultiFactorResult(DJJSBridge bridge, int code) {
        // Static entry point that forwards to the instance method on the given bridge. The
        // listener callbacks above use it with DJJSBridge.this.
        bridge.callBackMultiFactorAuthResult(code);
    }

    /**
     * Wraps the code as {"result":code} and passes it quoted to WebJsBridge.multiFactorAuthResult.
     * For example, code 10001 becomes
     * javascript:WebJsBridge.multiFactorAuthResult('{"result":10001}'). The load is posted to
     * mainHandler2 because callers include bridge threads and SDK callbacks.
     */
    public final void callBackMultiFactorAuthResult(int code) {
        LogUtil.a(TAG, "callBackMultiFactorAuthResult code = " + code);
        Map<String, Object> result = new HashMap<>();
        result.put("result", code);
        String jsParams = new Gson().toJson(result);
        final String js = "javascript:WebJsBridge.multiFactorAuthResult('" + jsParams + "')";
        mainHandler2.post(new Runnable() {
            @Override
            public void run() {
                webView.getWebView().loadUrl(js);
            }
        });
    }

    @JavascriptInterface
    public void weltetorSubmitSuccess(Void v) {
        // Only logs the call; a page can invoke it without any native effect.
        PLog.a(TAG, "JsInterface [weltetorSubmitSuccess] invoked");
    }

    @JavascriptInterface
    public boolean bindingCall(String param) {
        PLog.a(TAG, "JsInterface [bindCall] invoked, param=" + param);
        if (!LogicProxy.isUserLoggedIn()) {
            PLog.c(TAG, "User not login, abort.");
        }
        return false;
    }

    @JavascriptInterface
    public void goToAlipay(long wallet) {
        PLog.a(TAG, "JsInterface [goToAlipay] invoked");
        if (!LogicProxy.isUserLoggedIn()) {
            PLog.c(TAG, "User not login, abort.");
            return;
        }

        // Needs both a listener and an Activity context, because startActivityForResult exists
        // only on Activity. Request code 1 routes the result to that activity's onActivityResult.
        // The wallet value travels as the ARG_BALANCE extra.
        if (listener != null) {
            Intent intent = new Intent(context, PaymentActivity.class);
            intent.putExtra("ARG_BALANCE", wallet);
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, 1);
            }
        }
    }

    @JavascriptInterface
    public boolean hasMethod(String methodName) {
        // Lets a page probe for a bridge method by name before calling it. getMethods lists every
        // public method of this class, including inherited ones and those without
        // @JavascriptInterface. So names such as "toString" or "callBackMultiFactorAuthResult"
        // also report true. A null or empty name returns false.
        PLog.a(TAG, "JsInterface [hasMethod] invoked: " + methodName);
        boolean hasMethod = false;
        if (TextUtils.isEmpty(methodName)) {
            return hasMethod;
        }
        Method[] methods = DJJSBridge.class.getMethods();
        if (methods != null && methods.length > 0) {
            for (Method method : methods) {
                if (methodName.equals(method.getName())) {
                    hasMethod = true;
                    break;
                }
            }
        }
        return hasMethod;
    }

    @JavascriptInterface
    public void gotoHummerPage(String s) {
        PLog.a(TAG, "JsInterface [gotoHummerPage] invoked");
        if (context instanceof Activity) {
            try {
                Intent intent = new Intent();
                NavPage languagePage = new NavPage();
                // Gson parses the argument into a plain HashMap, so nested objects such as
                // "params" come back as maps and JSON numbers as Double. A JSON array or a
                // non-string url makes a cast fail, and the catch below only logs it.
                Map<String, Object> map = new Gson().fromJson(s, HashMap.class);
                if (map != null) {
                    String bridgeModuleName = (String) map.get("url");
                    if (bridgeModuleName != null) {
                        if (bridgeModuleName.startsWith("hummer://user/")) {
                            bridgeModuleName = bridgeModuleName.replace("hummer://user/", "hummer://dj_driver/");
                        } else if (bridgeModuleName.startsWith("hummer://order/")) {
                            bridgeModuleName = bridgeModuleName.replace("hummer://order/", "hummer://dj_driver/");
                        }
                        Map<String, Object> params = (Map<String, Object>) map.get("params");
                        languagePage.url = bridgeModuleName;
                        if (params != null) {
                            languagePage.params = params;
                        }

                        // The page model travels as the PAGE_MODEL extra, the same key every
                        // Hummer page launch in this class uses. Without a "url" entry no activity
                        // is started.
                        intent.putExtra("PAGE_MODEL", languagePage);
                        intent.setClass(context, DJHummerActivity.class);
                        context.startActivity(intent);
                    }
                }
            } catch (Exception e) {
                PLog.c(TAG, "JsInterface [gotoHummerPage] e: " + e.toString());
            }
        }
    }

    @JavascriptInterface
    public String getInfo(String msgId) {
        PLog.a(TAG, "JsInterface [getInfo] invoked");
        // Returns the message as MessageHummer JSON, or "" when HMInfoManager finds no message for
        // the id. The same lookup and conversion feed showInfo.
        MessageGreen green = HMInfoManager.selectMsg(msgId);
        if (green != null) {

            MessageHummer hummer = MessageConvert.toMessageHummer(green);
            return new Gson().toJson(hummer);
        }
        return "";
    }

    @JavascriptInterface
    public void gotoSettingsAndCloseSelf(Void v) {
        PLog.a(TAG, "JsInterface [gotoSettingsAndCloseSelf] invoked");
        if (!LogicProxy.isUserLoggedIn()) {
            PLog.c(TAG, "User not login, abort.");
            return;
        }
        // 先返回首页，再跳转到设置页面
        DJJSBridge.this.returnHomePage(null);

        // Records the same tracking event as goToSettings before opening the same settings page.
        OmegaHelper.trackEvent("desd_d_x_morep_setting_ck");
        Intent intent = new Intent();
        intent.setClass(context, DJHummerActivity.class);
        NavPage languagePage = new NavPage();
        languagePage.url = "hummer://dj_driver/dj_setting_page";
        intent.putExtra("PAGE_MODEL", languagePage);

        context.startActivity(intent);
    }

    @JavascriptInterface
    public void goToSettings(String param) {
        PLog.a(TAG, "JsInterface [goToSettings] invoked, param=" + param);
        if (!LogicProxy.isUserLoggedIn()) {
            PLog.c(TAG, "User not login, abort.");
            return;
        }
        // Same settings page as gotoSettingsAndCloseSelf, but without first returning home. The
        // param argument is only logged.
        OmegaHelper.trackEvent("desd_d_x_morep_setting_ck");
        Intent intent = new Intent();
        intent.setClass(context, DJHummerActivity.class);
        NavPage settingPage = new NavPage();
        settingPage.url = "hummer://dj_driver/dj_setting_page";
        intent.putExtra("PAGE_MODEL", settingPage);
        context.startActivity(intent);
    }

    @JavascriptInterface
    public boolean showSimulateAlarmView(Void v) {
        PLog.a(TAG, "JsInterface [showSimulateAlarmView] invoked.");
        return true;
    }

    @JavascriptInterface
    public void showValidatedPhoto(long afterOrderIndex) {
        PLog.a(TAG, "JsInterface [showValidatedPhoto] invoked, param=" + afterOrderIndex);
        if (!LogicProxy.isUserLoggedIn()) {
            PLog.c(TAG, "User not login, abort.");
            return;
        }
        // Delegates to InspectionHelper with the page's index, passing 1 and null for the
        // remaining arguments; showInvoicePhoto calls inspectionBills with the same index and 1.
        InspectionHelper.inspectionVehicle(context, afterOrderIndex, 1, null);
    }

    @JavascriptInterface
    public void goToSurveyPage(String param) {
        PLog.a(TAG, "JsInterface [goToSurveyPage] invoked");
        if (!LogicProxy.isUserLoggedIn()) {
            PLog.c(TAG, "User not login, abort.");
            return;
        }
        long oid = 0;
        int surveyState = 0;//0:未答问卷 1:已答问卷
        try {
            // Expects {"oid":123,"surveyState":1}. On malformed JSON both variables keep their 0
            // defaults and the page still opens, with oid 0 and haveCommit false.
            JSONObject jsonObject = new JSONObject(param);
            oid = jsonObject.optLong("oid", 0);
            surveyState = jsonObject.optInt("surveyState");
        } catch (JSONException e) {
            PLog.f(TAG, "Fail to get params", e);
        }

        if (context instanceof Activity) {
            Intent intent = new Intent();
            intent.setClass(context, DJHummerActivity.class);
            NavPage languagePage = new NavPage();
            // The dj_mpx_process_switch toggle chooses between two page variants. showOrderDetail
            // and goToComplaints use the same switch, so flipping it moves all three flows
            // together.
            if (HMXApollo.isApolloAllowed("dj_mpx_process_switch")) {
                languagePage.url = "hummer://dj_driver/mpx_dj_car_report";
            } else {
                languagePage.url = "hummer://dj_driver/dj_order_service_report_page";
            }

            Map<String, Object> params = new HashMap<>();
            // Only surveyState 1 maps to haveCommit true; 0, a missing value or any other number
            // all map to false.
            params.put("haveCommit", surveyState == 1 ? true : false);
            params.put("oid", oid);

            languagePage.params = params;
            intent.putExtra("PAGE_MODEL", languagePage);
            context.startActivity(intent);
        }
    }


    @JavascriptInterface
    public void reloadPreAllPage(Void v) {
        PLog.a(TAG, "JsInterface [reloadPreAllPage] invoked");

        // Broadcasts a ReloadPrePageEvent on the event bus; whichever pages subscribe decide what
        // to reload.
        EventManager.post(new ReloadPrePageEvent());
    }

    @JavascriptInterface
    public void showEvaluation(long oid) {
        PLog.a(TAG, "JsInterface [showEvaluation] invoked, param=" + oid);
        if (!LogicProxy.isUserLoggedIn()) {
            PLog.c(TAG, "User not login, abort.");
            return;
        }

        // Launches through listener.startActivityForResult with request code 1, so nothing opens
        // when the bridge has no listener. The translucent Hummer activity receives the order id
        // as the "oid" param.
        if (listener != null) {
            Intent intent = new Intent();
            intent.setClass(context, DJTranslucentHummerActivity.class);
            NavPage page = new NavPage();
            page.url = "hummer://dj_driver/dj_evaluation_page";
            page.params = new HashMap<>();
            page.params.put("oid", oid);
            intent.putExtra("PAGE_MODEL", page);
            listener.startActivityForResult(intent, 1);
        }
    }

    @JavascriptInterface
    public void startChat(String order) {
        PLog.a(TAG, "JsInterface [startChat] invoked, order=" + order);
        if (!LogicProxy.isUserLoggedIn()) {
            PLog.c(TAG, "User not login, abort.");
            return;
        }
        try {
            // Reads imParams from the order JSON into an HMIM.IMModel. The -1 sentinel only marks
            // a missing imParams object. When imParams exists but has no passportPid, optLong
            // gives 0, which passes the check and still opens the IM page.
            JSONObject orderObject = new JSONObject(order);
            JSONObject imParamJsonObject = orderObject.optJSONObject("imParams");
            HMIM.IMModel imModel = null;
            long passportPid = -1;
            if (imParamJsonObject != null) {
                passportPid = imParamJsonObject.optLong("passportPid");
                imModel = new HMIM.IMModel();
                imModel.passportDid = imParamJsonObject.optLong("passportDid");
                imModel.dAvatarUrl = imParamJsonObject.optString("dAvatarUrl");
                imModel.dNickName = imParamJsonObject.optString("dNickName");
                imModel.imKey = imParamJsonObject.optString("imKey");
                imModel.orderSupportIM = imParamJsonObject.optInt("orderSupportIM");
                imModel.passportPid = passportPid;
                imModel.pAvatarUrl = imParamJsonObject.optString("pAvatarUrl");
                imModel.pNickName = imParamJsonObject.optString("pNickName");
                imModel.peerSupportIM = imParamJsonObject.optInt("peerSupportIM");
            }
            if (passportPid != -1) {
                HMIM.openIMPage(context, imModel, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @JavascriptInterface
    public void goToExtraFeePage(final long orderID) {
        PLog.a(TAG, "JsInterface [goToExtraFeePage] invoked, param=" + orderID);
        // Both the login check and the activity start run inside the posted runnable, so login is
        // evaluated when the runnable executes rather than when the page calls. The runnable opens
        // DJHomeActivity.
        mainHandler2.post(new Runnable() {
            @Override
            public void run() {
                if (!LogicProxy.isUserLoggedIn()) {
                    PLog.c(TAG, "User not login, abort.");
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(context, DJHomeActivity.class);
                context.startActivity(intent);
            }
        });

    }

    @JavascriptInterface
    public void showInvoicePhoto(long afterOrderIndex) {
        PLog.a(TAG, "JsInterface [showInvoicePhoto] invoked, param=" + afterOrderIndex);
        if (!LogicProxy.isUserLoggedIn()) {
            PLog.c(TAG, "User not login, abort.");
            return;
        }
        // Same login gate as showValidatedPhoto; the bills inspection gets the index and 1.
        InspectionHelper.inspectionBills(context, afterOrderIndex, 1);
    }

    @JavascriptInterface
    public void showOrderDetail(String params) {
        PLog.a(TAG, "JsInterface [showOrderDetail] invoked");
        if (!LogicProxy.isUserLoggedIn()) {
            PLog.c(TAG, "User not login, abort.");
            return;
        }
        long oid = 0;
        long did = 0;
        try {
            // getLong throws on a missing or non-numeric field, so parsing stops there and the
            // remaining ids keep 0. For example, {"oid":5} leaves did at 0, and nothing is opened.
            JSONObject jsonObject = new JSONObject(params);
            oid = jsonObject.getLong("oid");
            did = jsonObject.getLong("did");
            PLog.a(TAG, "[showOrderDetail] oid " + oid + ", did " + did);
        } catch (JSONException e) {
            PLog.f(TAG, "[showOrderDetail] Fail to parse the json", e);
        }

        // Both ids must be positive and the host must be an Activity. Only oid is forwarded to the
        // page; did serves as a gate.
        if (oid > 0 && did > 0 && context instanceof Activity) {

            Intent intent = new Intent();
            intent.setClass(context, DJHummerActivity.class);
            NavPage languagePage = new NavPage();
            if (HMXApollo.isApolloAllowed("dj_mpx_process_switch")) {
                languagePage.url = "hummer://dj_driver/mpx_dj_appointment";
            } else {
                languagePage.url = "hummer://dj_driver/dj_order_detail_page";
            }

            Map<String, Object> params2 = new HashMap<>();
            params2.put("oid", oid);

            languagePage.params = params2;
            intent.putExtra("PAGE_MODEL", languagePage);
            context.startActivity(intent);
        }
    }

    @JavascriptInterface
    public void cancelPrivacyAgreement(Void v) {
        // The account-deletion page address carries the current role from the login store. It
        // opens in DJWebFusionAct under the URL extra, with no login check.
        String url = "https://h5.example/common/account-delete/index.html?appid=20005&role="
                + OneLoginFacade.getStore().getRole() + "&recall=1&bridgeType=fusion";
        final Intent intent = new Intent();
        intent.putExtra("URL", url);
        intent.setClass(context, DJWebFusionAct.class);
        context.startActivity(intent);
    }

    @JavascriptInterface
    public void cancellationAccount(Void v) {
        mainHandler2.post(new Runnable() {
            @Override
            public void run() {
                // Fires the cancellationAccount event with no payload, on the main thread; the
                // listeners on NotifyCenter perform the actual handling.
                NotifyCenter.triggerEvent("cancellationAccount", null);
            }
        });

    }

    /**
     * 修改密码
     */
    @JavascriptInterface
    public void changePsw(Void v) {
        // 跳转到修改密码页
        mainHandler2.post(new Runnable() {
            @Override
            public void run() {
                // The login SDK runs the password-change flow. Success shows a toast using the
                // bridge context, and cancel does nothing, so the page gets no callback either
                // way.
                OneLoginFacade.getAction().go2ModifyPassword(context, new LoginListeners.ModifyPasswordListener() {
                    @Override
                    public void onSuccess(Activity activity) {
                        ToastUtils.showToast(context, "修改密码成功");
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }
        });
    }

    @JavascriptInterface
    public void requestOnLifeCycleEvent(Void v) {
        PLog.a(TAG, "JsInterface [requestOnLifeCycleEvent] invoked");
        // Without a listener the call is a no-op. Otherwise listener.onPageStart runs on the UI
        // thread.
        if (listener != null) {
            mainHandler2.post(new Runnable() {
                @Override
                public void run() {
                    listener.onPageStart();
                }
            });
        }
    }

    @JavascriptInterface
    public void requestLocationOnce(Void v) {
        // Single-fix listener. A fix reports {"lat":…,"lng":…} to WebJsBridge.locationResult. An
        // error reports lat 0 and lng 0 through the same callback, so a page can tell a failure
        // only by the zero coordinates. onStatusUpdate is ignored.
        DIDILocationListener locationListener = new DIDILocationListener() {
            @Override
            public void onLocationChanged(DIDILocation didiLocation) {
                LogUtil.a("JSBridge", "didiLocation = " + didiLocation.toString());
                Map<String, Object> result = new HashMap<>();
                result.put("lat", didiLocation.getLatitude());
                result.put("lng", didiLocation.getLongitude());
                String jsParams = new Gson().toJson(result);
                String js = "javascript:WebJsBridge.locationResult('" + jsParams + "')";
                webView.getWebView().loadUrl(js);

            }

            @Override
            public void onStatusUpdate(String provider, int status, String message) {

            }

            @Override
            public void onLocationError(int i, ErrInfo errInfo) {
                Map<String, Object> result = new HashMap<>();
                result.put("lat", 0);
                result.put("lng", 0);
                String jsParams = new Gson().toJson(result);
                String js = "javascript:WebJsBridge.locationResult('" + jsParams + "')";
                webView.getWebView().loadUrl(js);
                LogUtil.b("JSBridge", "requestLocationOnce onLocationError = " + errInfo.toString());
            }
        };

        // Requests one update rather than continuous tracking. The listener is created per call,
        // so concurrent page calls each get their own callback.
        DIDILocationManager.getInstance(context).requestLocationUpdateOnce(locationListener, "alvilix_driver_location");
    }

    @JavascriptInterface
    public void openBrowser(String url) {
        mainHandler2.post(new Runnable() {
            @Override
            public void run() {
                // Builds an ACTION_VIEW intent for the given address. resolveActivity returns null
                // when no installed app can handle it; then a toast is shown instead of a chooser,
                // which avoids ActivityNotFoundException.
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(Intent.createChooser(intent, "请选择浏览器"));
                } else {
                    Toast.makeText(context.getApplicationContext(), "请下载浏览器", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @JavascriptInterface
    public void returnHomePage(Void v) {
        // Also called internally by gotoSettingsAndCloseSelf with null. The login check here
        // applies to both paths.
        PLog.a(TAG, "JsInterface [returnHomePage] invoked");
        if (!LogicProxy.isUserLoggedIn()) {
            PLog.c(TAG, "User not login, abort.");
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, DJHomeActivity.class);
        context.startActivity(intent);
    }

    @JavascriptInterface
    public void goToIndexPage(Void v) {
        PLog.a(TAG, "JsInterface [goToIndexPage] invoked");
        if (!LogicProxy.isUserLoggedIn()) {
            PLog.c(TAG, "User not login, abort.");
            return;
        }

        // The runnable fires requestUpdateDriverState with state 1 and a description naming this
        // call before opening DJHomeActivity. NotifyCenter listeners therefore see the state
        // request ahead of the activity launch.
        mainHandler2.post(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> stateParams = new HashMap<>();
                stateParams.put("state", 1);
                stateParams.put("desc", "JsInterfaceGoToIndexPageInvoked");
                NotifyCenter.triggerEvent("requestUpdateDriverState", stateParams);
                Intent intent = new Intent();
                intent.setClass(context, DJHomeActivity.class);
                context.startActivity(intent);
            }
        });
    }

    @JavascriptInterface
    public int isApolloAllowed(String apolloKey) {
        // Converts the HMXApollo boolean into 1 or 0, so the page receives a number instead of a
        // boolean.
        return HMXApollo.isApolloAllowed(apolloKey) ? 1 : 0;
    }

    @Override
    @JavascriptInterface
    public void jumpUrl(String url) {
        PLog.a(TAG, "JsInterface [jumpUrlX] invoked, param=" + url);
        // 游戏链接交给游戏页面打开
        if (DJGameManager.getInstance().isDownupgradeAllowed() && DJGameManager.getInstance().isUrlAllowed(url)) {
            DJGameActivity.startPage(context, url);
        } else {
            super.jumpUrl(url);
        }
    }

    @JavascriptInterface
    public void goToComplaints(long oid) {
        PLog.a(TAG, "JsInterface [goToComplaints] invoked, param=" + oid);
        if (!LogicProxy.isUserLoggedIn()) {
            PLog.c(TAG, "User not login, abort.");
            return;
        }

        // Negative ids are logged and rejected here. An oid of 0 passes this check but still opens
        // nothing, because the next condition requires oid > 0.
        if (oid < 0) {
            PLog.c(TAG, "oid=" + oid + ", invalid");
            return;
        }

        if (oid > 0 && context instanceof Activity) {
            Intent intent = new Intent();
            intent.setClass(context, DJHummerActivity.class);
            NavPage languagePage = new NavPage();
            if (HMXApollo.isApolloAllowed("dj_mpx_process_switch")) {
                languagePage.url = "hummer://dj_driver/mpx_dj_complaint";
            } else {
                languagePage.url = "hummer://dj_driver/dj_order_complaint_page";
            }
            Map<String, Object> params2 = new HashMap<>();
            params2.put("oid", oid);
            languagePage.params = params2;
            intent.putExtra("PAGE_MODEL", languagePage);
            context.startActivity(intent);
        }
    }

    @JavascriptInterface
    public void goToReturnTeam(Void v) {
        // Opens the Hummer page directly with no login check and no params.
        Intent intent = new Intent();
        NavPage languagePage = new NavPage();
        languagePage.url = "hummer://dj_driver/dj_new_couple_back_page";

        intent.putExtra("PAGE_MODEL", languagePage);
        intent.setClass(context, DJHummerActivity.class);
        context.startActivity(intent);
    }

    @JavascriptInterface
    public void openPermissionSettings(Void v) {
        // Starts PermissionSettingActivity from the UI thread using the bridge context.
        mainHandler2.post(new Runnable() {
            @Override
            public void run() {
                context.startActivity(new Intent(context, PermissionSettingActivity.class));
            }
        });
    }

    @JavascriptInterface
    public String readApolloAllParam(String apolloKey) {
        // Returns "" for an empty key. Otherwise it returns the "params" object of the JSON from
        // iToggle.c().h(), but only when iToggle.a() returns true. A false result, a missing
        // "params" object or any exception also yield "".
        if (TextUtils.isEmpty(apolloKey)) {
            return "";
        }
        IToggle iToggle = Apollo.o(apolloKey);
        if (iToggle.a()) {
            try {
                JSONObject jsonObject = iToggle.c().h();
                return jsonObject.getJSONObject("params").toString();
            } catch (Exception e) {
                PLog.a(TAG, "readApolloAllParam error = " + e.toString());
            }
        }
        return "";
    }

    @JavascriptInterface
    public boolean getImApolloSwitch(Void v) {
        PLog.a(TAG, "JsInterface [getImApolloSwitch] invoked");
        // Returns the toggle's a() value for im_support_alvilix directly as a boolean, with no 1/0
        // mapping.
        return Apollo.o("im_support_alvilix").a();
    }

    @JavascriptInterface
    public void closePage(Void v) {
        PLog.a(TAG, "JsInterface [closePage] invoked");
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    @JavascriptInterface
    public long getUnReadInfoCount(Void v) {
        PLog.a(TAG, "JsInterface [getUnReadInfoCount] invoked");

        // Counts rows whose IsRead column equals 0 across the whole message table. Unlike
        // getInfoCenterList, there is no driver, time or deadline filter. The rows are loaded and
        // their count returned; a null list yields 0.
        List<MessageGreen> messageList = MessageDBManager.getInstance().getMessageGreenDao()
                .queryBuilder()
                .where(MessageGreenDao.Properties.IsRead.eq(0))
                .list();

        return messageList == null ? 0 : messageList.size();
    }

    @JavascriptInterface
    public void makeCall(String phone) {
        PLog.a(TAG, "JsInterface [makeCall] invoked, order=" + phone);
        // Requires a listener and a non-empty number. It dials with the listener's context and an
        // empty second argument.
        if (listener != null && !TextUtils.isEmpty(phone)) {
            PhoneCallUtils.dial(listener.getContext(), "", phone, null);
        }
    }

    /**
     * 检测 位置权限状态
     *
     * @return 1 有权限，0 无权限
     */
    @JavascriptInterface
    public int detectionLocationPermission(Void v) {
        // Returns 1 or 0 so the page receives a number.
        return PermissionUtils.hasLocationPermission(context) ? 1 : 0;
    }

    /**
     * 正在通话
     *
     * @param order 订单信息
     * @return true成功
     */
    @JavascriptInterface
    public boolean makingCall(String order) {
        PLog.a(TAG, "JsInterface [makingCall] invoked, param=" + order);
        if (!LogicProxy.isUserLoggedIn()) {
            PLog.c(TAG, "User not login, abort.");
            return false;
        }

        Map<String, Object> paramMap = null;
        try {
            // Each encrypted field that is present is decrypted into its plain key:
            // encryptContactMob to mob, encryptProducerMob to producerMob, encryptStartMob to
            // startMob, encryptEndMob to endMob. A decrypted value overwrites any plain value the
            // page also sent; absent fields leave the plain keys untouched.
            JSONObject orderJsonObject = new JSONObject(order);

            String encryptContactMobStr = orderJsonObject.optString("encryptContactMob");
            if(!TextUtils.isEmpty(encryptContactMobStr))
                orderJsonObject.put("mob", EncryptUtils.decrypt(encryptContactMobStr));
            String encryptProducerMobStr = orderJsonObject.optString("encryptProducerMob");
            if(!TextUtils.isEmpty(encryptProducerMobStr))
                orderJsonObject.put("producerMob", EncryptUtils.decrypt(encryptProducerMobStr));
            String encryptStartMobStr = orderJsonObject.optString("encryptStartMob");
            if(!TextUtils.isEmpty(encryptStartMobStr))
                orderJsonObject.put("startMob", EncryptUtils.decrypt(encryptStartMobStr));
            String encryptEndMobStr = orderJsonObject.optString("encryptEndMob");
            if(!TextUtils.isEmpty(encryptEndMobStr))
                orderJsonObject.put("endMob", EncryptUtils.decrypt(encryptEndMobStr));

            // The whole order, including untouched fields, becomes the map handed to
            // PhoneProtectUtil. A parse or decrypt exception returns false before anything is
            // posted.
            paramMap = JsonUtil.json2Map(orderJsonObject.toString());
        } catch (Exception e) {
            PLog.c(TAG, "[makingCall] parse orderJsonStr error");
            return false;
        }

        // true is returned as soon as the render is queued, before the page appears. The cast of
        // context to Activity happens later on the UI thread.
        final Map<String, Object> finalParam = paramMap;
        mainHandler2.post(new Runnable() {
            @Override
            public void run() {
                PhoneProtectUtil.renderPage((Activity) context, finalParam);
            }
        });

        return true;
    }

    @JavascriptInterface
    public String getDriverInfo(Void v) {
        PLog.a(TAG, "JsInterface [getDriverInfo] invoked");

        Map<String, Object> driverInfoMap = new HashMap<String, Object>();

        // Without a current driver the result is "{}". When present, "ticket" and "token" carry
        // the same getToken2 value and "uid" comes from the login store.
        DJDriver dridriver = DJDriverManager.getInstance().getDriver();
        if (dridriver != null) {
            driverInfoMap.put("mob", dridriver.phone);
            driverInfoMap.put("cityId", dridriver.cityId);
            driverInfoMap.put("grade", dridriver.grade);
            driverInfoMap.put("ticket", LogicProxy.getToken2());
            driverInfoMap.put("token", LogicProxy.getToken2());
            driverInfoMap.put("uid", OneLoginFacade.getStore().getUid());
        }

        Gson gson = new Gson();
        return gson.toJson(driverInfoMap);
    }


    @JavascriptInterface
    public String getNativeParams(Void v) {
        PLog.a(TAG, "JsInterface [getNativeParams] invoked");

        // Filled unconditionally, unlike the driver-based getters. uid is converted to a string,
        // so a page receives, for example, "42" rather than 42.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("token", LogicProxy.getToken2());
        map.put("appid", 20005);
        map.put("appversion", LogicProxy.getAppVersionName());
        map.put("uid", String.valueOf(LogicProxy.getUserId()));

        Gson gson = new Gson();
        return gson.toJson(map);
    }

    @JavascriptInterface
    public int getDriverState(Void v) {
        PLog.a(TAG, "JsInterface [getDriverState] invoked");

        // -1 signals that no driver is loaded; otherwise the driver's workState is returned as
        // stored.
        DJDriver dridriver = DJDriverManager.getInstance().getDriver();
        if (dridriver != null) {
            return dridriver.workState;

        }
        return -1;
    }

    @JavascriptInterface
    public int getGPSLevel(Void v) {
        PLog.a(TAG, "JsInterface [getGPSLevel] invoked");
        // Returns the ordinal of the GPS level enum, so reordering that enum's constants changes
        // the numbers pages receive.
        return GpsInfoManager.getInstance().getGPSLevel().ordinal();
    }

    @JavascriptInterface
    public String getPosition(Void v) {
        PLog.a(TAG, "JsInterface [getPosition] invoked");
        String position;
        try {
            // Driver fields are added only when a driver exists, while lat and lng are always
            // attempted. Any exception while building the object yields "" rather than partial
            // JSON.
            JSONObject positionObject = new JSONObject();
            DJDriver driver = DJDriverManager.getInstance().getDriver();
            if (driver != null) {
                positionObject.put("did", driver.did);
                positionObject.put("status", driver.workState);
                positionObject.put("city", driver.cityId);
            }
            positionObject.put("lat", DDLocationManager.getInstance().getCurrentLocation().lat);
            positionObject.put("lng", DDLocationManager.getInstance().getCurrentLocation().lng);
            position = positionObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
            position = "";
        }
        PLog.a(TAG, "H5 Position ------>" + position);
        return position;
    }

    @JavascriptInterface
    public boolean getIMNewStatus(String order) {

        PLog.a(TAG, "JsInterface [getIMNewStatus] invoked, order=" + order);
        if (!LogicProxy.isUserLoggedIn()) {
            return false;
        }

        try {
            // A missing imParams object passes -1 to hasPid; a present one without passportPid
            // passes 0. Not being logged in or having malformed JSON returns false.
            JSONObject orderObject = new JSONObject(order);
            JSONObject imParamJsonObject = orderObject.optJSONObject("imParams");
            long passportPid = -1;
            if (imParamJsonObject != null) {
                passportPid = imParamJsonObject.optLong("passportPid");
            }
            return PushIMManager.getInstance().hasPid(passportPid);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    @JavascriptInterface
    public String getClientInfo() {
        PLog.a(TAG, "JsInterface [getClientInfo] invoked");

        // Returns a fixed one-field JSON object; no runtime state is read.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("bizType", 261);
        Gson gson = new Gson();
        return gson.toJson(map);
    }

    @JavascriptInterface
    public int getApolloToggle(String toggle) {
        PLog.a(TAG, "JsInterface [getApolloToggle] invoked, param=" + toggle);
        // Same 1/0 mapping as isApolloAllowed, but it reads the a() value of Apollo.o directly
        // instead of going through HMXApollo.
        return Apollo.o(toggle).a() ? 1 : 0;
    }

    @JavascriptInterface
    public String getEncrypt2(String data) {
        PLog.a(TAG, "JsInterface [getEncrypt2] invoked");

        String returnStr = "";
        try {
            // Passes the "uid" and "text" fields, with empty strings when absent, to CipherUtils.c
            // and returns its output. A parse or cipher exception returns "". The output is also
            // written to the log.
            JSONObject dataObject = new JSONObject(data);
            returnStr = CipherUtils.c(
                    dataObject.optString("uid"),
                    dataObject.optString("text")
            );
            PLog.a(TAG, "JsInterface [getEncrypt2] returnStr: " + returnStr);
        } catch (Exception e) {
            e.printStackTrace();
            PLog.c(TAG, "JsInterface [getEncrypt2] e: " + e.toString());
        }

        return returnStr;
    }

    @JavascriptInterface
    public String getToken(Void v) {
        PLog.a(TAG, "JsInterface [getToken] invoked");
        // Gson serializes the DJH5Token. Without a driver, did and token stay unset and only the
        // object's defaults are emitted.
        DJH5Token userData = new DJH5Token();

        DJDriver dridriver = DJDriverManager.getInstance().getDriver();
        if (dridriver != null) {
            userData.did = dridriver.did;
            userData.token = LogicProxy.getToken2();
        }

        Gson gson = new Gson();
        return gson.toJson(userData);
    }

    @JavascriptInterface
    public void go2ChangePhone(Void v) {
        PLog.a(TAG, "JsInterface [go2ChangePhone] invoked");
        mainHandler2.post(new Runnable() {
            @Override
            public void run() {
                // Decided on the UI thread from the login store. When logged in, the phone-change
                // flow runs, and on success it shows a toast and then calls goToLogin with an
                // empty string. Otherwise it shows a relogin toast and releases LoginManager.
                if (OneLoginFacade.getStore().isLoginNow()) {
                    OneLoginFacade.getAction().go2ChangePhone(context, new LoginListeners.SetCellListener() {
                        @Override
                        public void onSuccess(Activity activity) {
                            ToastUtils.showResToast(context, R.string.modify_phone_success);
                            DJJSBridge.this.goToLogin("");
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                } else {
                    ToastUtils.showResToast(BaseApplication.getApplication(), R.string.relogin_to_modify_phone);
                    LoginManager.getInstance().release();
                }
            }
        });
    }

    @JavascriptInterface
    public void goToHomePage(final int usingBottomDialog) {
        PLog.a(TAG, "JsInterface [goToHomePage] invoked, param=" + usingBottomDialog);
        if (!LogicProxy.isUserLoggedIn()) {
            PLog.c(TAG, "User not login, abort.");
            return;
        }

        mainHandler2.post(new Runnable() {
            @Override
            public void run() {
                // The choice is written to Hummer Storage as a string under goToHomePageType
                // before DJHomeActivity starts, and within the same runnable. For example,
                // usingBottomDialog 1 is stored as "1".
                Storage.set("", "goToHomePageType", String.valueOf(usingBottomDialog));
                Intent intent = new Intent();
                intent.setClass(context, DJHomeActivity.class);
                context.startActivity(intent);
            }
        });
    }

    /**
     * 获取用户信息
     */
    @JavascriptInterface
    public String getUserInfo(Void v) {
        PLog.a(TAG, "JsInterface [getUserInfo] invoked");

        Map<String, Object> userInfoMap = new HashMap<String, Object>();

        // Keys differ from getDriverInfo: the phone goes under "phone" and did under "userId",
        // plus identity. Without a driver the result is "{}".
        DJDriver dridriver = DJDriverManager.getInstance().getDriver();
        if (dridriver != null) {
            userInfoMap.put("phone", dridriver.phone);
            userInfoMap.put("userId", dridriver.did);
            userInfoMap.put("ticket", LogicProxy.getToken2());
            userInfoMap.put("cityId", dridriver.cityId);
            userInfoMap.put("grade", dridriver.grade);
            userInfoMap.put("identity", dridriver.identity);
        }

        Gson gson = new Gson();
        return gson.toJson(userInfoMap);
    }

    @JavascriptInterface
    public String getSystemInfo(Void v) {
        PLog.a(TAG, "JsInterface [getSystemInfo] invoked");

        Map<String, Object> systemStringhMap = new HashMap<String, Object>();

        DJDriver dridriver = DJDriverManager.getInstance().getDriver();
        // The whole map is filled only when a driver exists, even though most values come from the
        // login store and device info. The same WsgSecInfo.C(context) value is written under
        // dviceid, deviceid and imei. vcode becomes a string by concatenation with "".
        if (dridriver != null) {

            systemStringhMap.put("phone", OneLoginFacade.getStore().getPhone());
            systemStringhMap.put("ticket", LogicProxy.getToken2());
            systemStringhMap.put("token", OneLoginFacade.getStore().getToken());
            systemStringhMap.put("uid", OneLoginFacade.getStore().getUid());
            systemStringhMap.put("appversion", WsgSecInfo.q(context));
            systemStringhMap.put("vcode", WsgSecInfo.m(context) + "");
            systemStringhMap.put("dviceid", WsgSecInfo.C(context));
            systemStringhMap.put("deviceid", WsgSecInfo.C(context));
            systemStringhMap.put("model", WsgSecInfo.d0(context));
            systemStringhMap.put("os", Build.VERSION.RELEASE);
            systemStringhMap.put("imei", WsgSecInfo.C(context));
            systemStringhMap.put("appKey", "SampleDriverAndroid");
            systemStringhMap.put("net_type", WsgSecInfo.h0(context));
            systemStringhMap.put("carrier", SystemUtil.getServiceProvider(context));
        }

        Gson gson = new Gson();
        return gson.toJson(systemStringhMap);
    }

    @JavascriptInterface
    public String getRiskAuditParams(Void v) {
        PLog.a(TAG, "JsInterface [getRiskAuditParams] invoked");

        Map<String, Object> paramsMap = new HashMap<String, Object>();

        DJDriver dridriver = DJDriverManager.getInstance().getDriver();
        // Only userId depends on the driver. Every other field is always present, and timestamp is
        // the epoch milliseconds at the moment of the call.
        if (dridriver != null) {
            paramsMap.put("userId", dridriver.did);
        }

        paramsMap.put("userRole", 2);
        paramsMap.put("appVersion", LogicProxy.getAppVersionName());
        paramsMap.put("osType", 2);
        paramsMap.put("mobileType", WsgSecInfo.c0());
        paramsMap.put("imei", WsgSecInfo.B());
        paramsMap.put("network_type", WsgSecInfo.h0(BaseApplication.getApplication()));
        paramsMap.put("token", Passport.getToken());
        paramsMap.put("app_id", 20005);
        paramsMap.put("timestamp", System.currentTimeMillis());
        paramsMap.put("access_key_id", 3201);
        paramsMap.put("source", "dj");
        paramsMap.put("cityId", LogicProxy.getClientType());

        Gson gson = new Gson();
        return gson.toJson(paramsMap);
    }

    @JavascriptInterface
    public String getSmartDeviceStatus(Void v) {
        PLog.a(TAG, "JsInterface [getSmartDeviceStatus] invoked");

        // Always returns "{}", because the map is never filled.
        Map<String, String> deviceMap = new HashMap<String, String>();

        Gson gson = new Gson();
        return gson.toJson(deviceMap);
    }

    @JavascriptInterface
    public void showInfo(String msgId) {
        PLog.a(TAG, "JsInterface [showInfo] invoked");
        if (!LogicProxy.isUserLoggedIn()) {
            PLog.c(TAG, "User not login, abort.");
            return;
        }

        // The database lookup and the JSON conversion run on the calling thread. Only the
        // showMessageImmediately event, carrying that JSON, is posted to the UI thread. An unknown
        // id is logged and nothing is fired.
        MessageGreen green = HMInfoManager.selectMsg(msgId);
        if (green == null) {
            PLog.j(TAG, "[showInfo] info is null");
            return;
        }

        MessageHummer hummer = MessageConvert.toMessageHummer(green);
        final String info = new Gson().toJson(hummer);
        mainHandler2.post(new Runnable() {

            @Override
            public void run() {
                NotifyCenter.triggerEvent("showMessageImmediately", info);
            }
        });
    }

    @JavascriptInterface
    public String getInfoCenterList(Void v) {
        PLog.a(TAG, "JsInterface [getInfoCenterList] invoked");
        List<MessageInfoCenter> msgCenterList = new ArrayList<MessageInfoCenter>();

        // Rows match when ToList is 1 or ViewType is 0, and they must also belong to the current
        // did, have been received within the last 2678400000 ms (31 × 86,400,000), and have a
        // Deadline not yet passed. Results are ordered newest first.
        List<MessageGreen> messageList = MessageDBManager.getInstance()
                .getMessageGreenDao()
                .queryBuilder()
                .whereOr(MessageGreenDao.Properties.ToList.eq(1), MessageGreenDao.Properties.ViewType.eq(0))
                .where(MessageGreenDao.Properties.Did.eq(DJDriverManager.getInstance().getDid()),
                        MessageGreenDao.Properties.ReceiveTime.ge(System.currentTimeMillis() - 2678400000L),
                        MessageGreenDao.Properties.Deadline.ge(System.currentTimeMillis())) //查询近 31 天且未过期的消息
                .orderDesc(MessageGreenDao.Properties.ReceiveTime)
                .list();

        if (messageList != null && !messageList.isEmpty()) {
            for (MessageGreen w : messageList) {
                msgCenterList.add(new MessageInfoCenter(w));
            }
        } else {
            // An empty result returns "" rather than "[]", so pages must handle both forms.
            return "";
        }

        Gson gson = new Gson();
        return gson.toJson(msgCenterList);
    }

    @JavascriptInterface
    public int markAsRead(final String msgId) {
        PLog.a(TAG, "JsInterface [markAsRead] invoked");

        // The read mark is written on the calling thread; then markMessageRead is posted with the
        // same id. The method returns 1 in every case, without checking the id.
        HMInfoManager.markRead(msgId);
        mainHandler2.post(new Runnable() {
            @Override
            public void run() {
                NotifyCenter.triggerEvent("markMessageRead", msgId);
            }
        });
        return 1;
    }


    @JavascriptInterface
    public void getUnreadChatMsgCount(String order) {

        PLog.a(TAG, "JsInterface [getUnreadChatMsgCount] invoked, order=" + order);
        if (!LogicProxy.isUserLoggedIn()) {
            PLog.c(TAG, "User not login, abort.");
            return;
        }

        try {
            JSONObject orderObject = new JSONObject(order);
            JSONObject imParamJsonObject = orderObject.optJSONObject("imParams");
            long passportDid = -1;
            if (imParamJsonObject != null) {
                // The key read is "passportPid" even though the variable is named passportDid. The
                // session id is derived from it with IMEngine.generateSessionId.
                passportDid = imParamJsonObject.optLong("passportPid");
            }
            if (passportDid != -1) {
                long sessionKey = IMEngine.generateSessionId(261, passportDid, false);
                // closeSession runs before getUnreadMessageCount for the same key. The count
                // arrives asynchronously through IMUnReadCallback, which reaches the page via
                // setUnreadChatMsgCount.
                IMManager.getInstance().closeSession(sessionKey);
                IMManager.getInstance().getUnreadMessageCount(sessionKey, new IMUnReadCallback(webView));
            }

        } catch (Exception e) {
            PLog.c(TAG, "getUnreadChatMsgCount:order or imParams is null!");
        }
    }

    @JavascriptInterface
    public void closeIMSession(String order) {

        PLog.a(TAG, "JsInterface [closeIMSession] invoked, order=" + order);
        if (!LogicProxy.isUserLoggedIn()) {
            return;
        }

        try {
            JSONObject orderObject = new JSONObject(order);
            JSONObject imParamJsonObject = orderObject.optJSONObject("imParams");
            long passportPid = -1;
            if (imParamJsonObject != null) {
                passportPid = imParamJsonObject.optLong("passportPid");
            }
            if (passportPid != -1) {
                // Derives the session key exactly as getUnreadChatMsgCount does, so both calls act
                // on the same IM session. Exceptions are swallowed without logging.
                long sessionKey = IMEngine.generateSessionId(261, passportPid, false);
                IMManager.getInstance().closeSession(sessionKey);
            }

        } catch (Exception e) {
        }
    }

    @JavascriptInterface
    public void notifyCameraBind(Void v) {
        PLog.a(TAG, "JsInterface [notifyCameraBind] invoked");
        mainHandler2.post(new Runnable() {
            @Override
            public void run() {
                // Fires kNotificationCameraBind with no payload on the UI thread.
                NotifyCenter.triggerEvent("kNotificationCameraBind", null);
            }
        });
    }

    @JavascriptInterface
    public void notifyOrderCanceled(long oid) {
        PLog.a(TAG, "JsInterface [notifyOrderCanceled] invoked, param=" + oid);
        mainHandler2.post(new Runnable() {
            @Override
            public void run() {
                NotifyCenter.triggerEvent("requestSyncDriverState", null);
            }
        });
        // requestSyncDriverState is only queued, while onOrderCanceled runs immediately on the
        // bridge thread when the host is a DJWebActivity. The activity callback therefore does not
        // wait for the posted event.
        if (context instanceof DJWebActivity) {
            ((DJWebActivity) context).onOrderCanceled();
        }
    }

    /**
     * 展示订单取消原因
     *
     * @param param 取消信息
     */
    @JavascriptInterface
    public void showCancelReason(String param) {
        PLog.a(TAG, "JsInterface [showCancelReason] invoked, param=" + param);
        if (!LogicProxy.isUserLoggedIn()) {
            PLog.c(TAG, "User not login, abort.");
            return;
        }

        long oid = -1;
        int hasSelected = -1;
        String reason = null;
        String desc = null;
        String mob = null;
        try {
            JSONObject jsonObject = new JSONObject(param);
            // The get* calls throw on the first missing required field among oid, hasSelected,
            // reason and desc; the later fields keep their -1 or null defaults. A decrypted
            // encryptContactMob replaces the plain mob.
            oid = jsonObject.getLong("oid");
            hasSelected = jsonObject.getInt("hasSelected");
            reason = jsonObject.getString("reason");
            desc = jsonObject.getString("desc");
            mob = jsonObject.optString("mob");
            String mobEncryptStr = jsonObject.optString("encryptContactMob");
            if(!TextUtils.isEmpty(mobEncryptStr))
                mob = EncryptUtils.decrypt(mobEncryptStr);
        } catch (JSONException e) {
            PLog.f(TAG, "[showCancelReason] Fail to get params", e);
        }

        if (context instanceof Activity) {

            // 0 opens the cancel-survey H5 page with oid and canceler=2 appended. For example, oid
            // 88 produces a query of ?oid=88&canceler=2. 1 opens OrderReasonResultFragment in
            // ContainerActivity. Any other value, including the -1 left by a parse failure, is
            // only logged.
            if (hasSelected == 0) {
                // 客户未填写取消原因直接点确定取消
                Intent intent = new Intent(context, DJWebActivity.class);
                Uri.Builder builder = Uri.parse(UrlConfig.H5.CANCEL_SURVEY).buildUpon();
                builder.appendQueryParameter("oid", String.valueOf(oid));
                builder.appendQueryParameter("canceler", String.valueOf(2));
                intent.putExtra("ARG_URL", builder.build().toString());
                ((Activity) context).startActivityForResult(intent, 1);
            } else if (hasSelected == 1) {
                // 客户填写取消原因， 直接跳转到取消原因
                Intent intent = new Intent(context, ContainerActivity.class);
                intent.putExtra("FRAGMENT_CLASS", OrderReasonResultFragment.class.getCanonicalName());
                Bundle bundle = new Bundle();
                bundle.putLong("ARG_OID", oid);
                bundle.putString("ARG_REASON", reason);
                bundle.putString("ARG_MOB", mob);
                bundle.putString("ARG_DESC", desc);

                intent.putExtras(bundle);
                ((Activity) context).startActivityForResult(intent, 1);
            } else {
                PLog.c(TAG, "[showCancelReason] Invalid selected param --> " + hasSelected);
            }
        } else {
            PLog.c(TAG, "[showCancelReason] context is not an instance of activity");
        }
    }

    @JavascriptInterface
    public void saveHealthScore(String param) {
        PLog.a(TAG, "JsInterface [saveHealthScore] invoked, param=" + param);
        if (!LogicProxy.isUserLoggedIn()) {
            PLog.c(TAG, "User not login, abort.");
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(param);
            // The page's JSON gains timestamp and checkVersion. The whole object is stored as one
            // string under driverHealthScore through the object returned by HummerAdapter.j for
            // the current display name. Malformed JSON stores nothing.
            jsonObject.put("timestamp", System.currentTimeMillis());
            jsonObject.put("checkVersion", LogicProxy.getAppVersionName());
            // 记录健康分数
            HummerAdapter.j(LogicProxy.getDisplayName()).set("driverHealthScore", jsonObject.toString());
        } catch (JSONException e) {
            PLog.f(TAG, "[saveHealthScore] Fail to get params", e);
        }
    }

    @JavascriptInterface
    public String wsgCollect(String param) {
        PLog.a(TAG, "JsInterface [wsgCollect] invoked, param= " + param);

        String wsgenv = "";
        try {
            // The response is always {"wsgenv":…}. The value stays "" when param is null, url is
            // empty, or SecurityWrapper.a throws.
            if (param != null) {
                JSONObject jsonObject = new JSONObject(param);
                String url = jsonObject.optString("url");
                if (!TextUtils.isEmpty(url)) {
                    wsgenv = SecurityWrapper.a(url);
                }
            }
        } catch (Exception e) {
            PLog.c(TAG, "JsInterface wsgCollect exception = " + e.toString());
        }

        Map<String, Object> resultMap = new HashMap<String, Object>();
        resultMap.put("wsgenv", wsgenv);

        Gson gson = new Gson();
        return gson.toJson(resultMap);
    }

    /**
     * 人脸识别
     */
    @JavascriptInterface
    public void faceRecognize(String param) {
        PLog.a(TAG, "JsInterface [faceRecognize] invoked, param= " + param);
        if (param != null) {
            try {
                JSONObject jsonObject = new JSONObject(param);
                final int bizCode = jsonObject.optInt("bizCode");
                final String sessionId = jsonObject.optString("sessionId");

                // A bizCode of 0, which optInt also returns for a missing field, or an empty
                // sessionId is logged and dropped. The page then receives no
                // sendFaceRecognizeResult.
                if (bizCode == 0 || TextUtils.isEmpty(sessionId)) {
                    PLog.a(TAG, "JsInterface faceRecognize params error bizCode = " + bizCode + ", sessionId = " + sessionId);
                    return;
                }

                startFaceRecognition(bizCode, sessionId);
            } catch (Exception e) {
                PLog.c(TAG, "JsInterface faceRecognize exception = " + e.toString());
            }
        }
    }

    @JavascriptInterface
    public boolean callPassengerByOrderId(long oid) {
        PLog.a(TAG, "JsInterface [callPassengerByOrderId] invoked, param=" + oid);
        if (!LogicProxy.isUserLoggedIn()) {
            PLog.c(TAG, "User not login, abort.");
            return false;
        }

        // Proceeds only when the page's oid equals the current order from getOrderId2. The
        // passenger map is parsed from the orderOriginalData string inside
        // DriverContext.getOrderInfo(). It stays null when that info is empty or unparsable, yet
        // the render is still posted and true returned.
        if (LogicProxy.getOrderId2() == oid) {
            Intent intent = new Intent();
            intent = intent.setClass(context, DJTranslucentHummerActivity.class);
            NavPage page = new NavPage();
            Map<String, Object> orderMap = null;
            String orderStr = DriverContext.getOrderInfo();
            if (!TextUtils.isEmpty(orderStr)) {
                try {
                    JSONObject orderJsonObject = new JSONObject(orderStr);
                    orderMap = JsonUtil.json2Map(orderJsonObject.optString("orderOriginalData"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            final Map<String, Object> finalParam = orderMap;
            mainHandler2.post(new Runnable() {
                @Override
                public void run() {
                    PhoneProtectUtil.renderPage((Activity) context, finalParam);
                }
            });

            return true;
        } else {
            PLog.c(TAG, "Call failed, Current orderId = " + LogicProxy.getOrderId2());
            return false;
        }
    }

    @JavascriptInterface
    public String healthExam(Void v) {
        PLog.a(TAG, "JsInterface [healthExam] invoked");
        // Runs the exam synchronously on the bridge thread and returns its result as Gson JSON.
        HealthExamResult healthData = HealthExamManager.invokeExam(context);
        String param = new Gson().toJson(healthData);
        PLog.j(TAG, "Health exam result = " + param);
        return param;
    }

    public final void startFaceRecognition(final int bizCode, final String sessionId) {
        // Posted to the UI thread. The face parameters carry the business code, the face-service
        // session id and the current login token from the login store.
        mainHandler2.post(new Runnable() {
            @Override
            public void run() {
                FaceDetectManager.getInstance();
                DiFaceParam param = new DiFaceParam();
                param.setBizCode(bizCode);
                param.setSessionId(sessionId);//sessionId为face服务端id
                param.setToken(OneLoginFacade.getStore().getToken());//: 登录态token 为了业务方调用face服务
                DiFace.startFaceRecognition(param, new DiFace.IDiFaceCallback() {
                    @Override
                    public void a(@NonNull DiFaceResult diFaceResult) {
                        try {
                            //将值回调回h5
                            Map<String, Object> result = new HashMap<>();
                            result.put("sessionId", diFaceResult.getSessionId());
                            result.put("resultCode", diFaceResult.resultCode.getCode());
                            result.put("subCode", diFaceResult.resultCode.subCode);
                            result.put("resultMessage", diFaceResult.resultCode.getMessage());
                            result.put("faceResultCode", diFaceResult.getFaceResultCode());
                            String jsParams = new Gson().toJson(result);
                            String js = "javascript:WebJsBridge.sendFaceRecognizeResult('" + jsParams + "')";
                            PLog.j(TAG, "invoke js: " + js);
                            webView.getWebView().loadUrl(js);

                        } catch (Exception e) {
                            PLog.c(TAG, "JsInterface startFaceRecognition onResult exception = " + e.toString());
                        }
                    }
                });
            }
        });
    }

    /**
     * Static nested class, so it holds no implicit reference to the bridge. The web view is held
     * only weakly, so a pending IM request does not keep it alive; if it has been collected, the
     * count is dropped.
     */
    public static class IMUnReadCallback implements IMSessionUnreadCallback {


        public WeakReference<KDWebView> viewRef;

        public IMUnReadCallback(KDWebView webView) {
            viewRef = new WeakReference<>(webView);
        }

        @Override
        public void unReadCount(int count) {
            // For example, a count of 3 produces javascript:WebJsBridge.setUnreadChatMsgCount(3),
            // with the number passed unquoted.
            String js = "javascript:WebJsBridge.setUnreadChatMsgCount(" + count + ")";
            PLog.j("IM", "invoke js: " + js);
            KDWebView webView = viewRef.get();
            if (webView != null) {

                webView.getWebView().loadUrl(js);
            }
        }
    }
}
