/*
 * Static entry points that open payment pages: checkstand H5 pages through DidipayWebActivity,
 * native password verification, the result page and a biometric view. Most launchers first
 * initialize tracking and check the channel id, then wrap the caller's callback in
 * CompletionCallBackWithRaven together with start-event tracking data and a completion event name.
 * H5 flows push that wrapper on the shared static stack before starting the activity; getCallBack
 * reads the top and clearCallBack pops it, so pushes and pops must pair up. Native verification,
 * result and biometric flows register their callback elsewhere: with VerifyPwdPresenter, or with
 * DidipayCallbackManger keyed by hash code.
 */
package com.didi.didipay.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.didipay.pay.activity.DidipayShowResultActivity;
import com.didi.didipay.pay.activity.DidipayVerifyPwdActivity;
import com.didi.didipay.pay.eventbus.DidipayEventBus;
import com.didi.didipay.pay.manger.DidipayCallbackManger;
import com.didi.didipay.pay.model.WebViewModel;
import com.didi.didipay.pay.model.pay.DDPSDKBindCardParams;
import com.didi.didipay.pay.model.pay.DDPSDKCode;
import com.didi.didipay.pay.model.pay.DDPSDKCommonPageParams;
import com.didi.didipay.pay.model.pay.DDPSDKOpenBiometricViewParams;
import com.didi.didipay.pay.model.pay.DDPSDKPageParams;
import com.didi.didipay.pay.model.pay.DDPSDKPayParams;
import com.didi.didipay.pay.model.pay.DDPSDKSignCardPageParams;
import com.didi.didipay.pay.model.pay.DDPSDKVerifyPwdPageParams;
import com.didi.didipay.pay.model.pay.DidipayWebParams;
import com.didi.didipay.pay.model.pay.PageType;
import com.didi.didipay.pay.presenter.impl.VerifyPwdPresenter;
import com.didi.didipay.pay.util.DidiPayCollectionUtil;
import com.didi.didipay.pay.util.DidipayCache;
import com.didi.didipay.pay.util.DidipayLog;
import com.didi.didipay.pay.util.DidipayUrlUtils;
import com.didi.didipay.pay.util.DidipayUtils;
import com.didi.didipay.pay.util.OmegaUtils;
import com.didi.didipay.pay.util.RavenTrackUtils;
import com.didi.didipay.pay.util.RavenUtils;
import com.didi.didipay.pay.util.UrlUtils;
import com.didi.didipay.web.DidipayWebActivity;
import com.didi.sdk.util.collection.CollectionUtil;
import com.didichuxing.foundation.spi.ServiceLoader;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

/**
 * 嵌入式的API
 * <p>
 */
@Keep
public class DidipayPageSDK {

    private static final String TAG = "DidipayPageSDK";

    // 信息的存储
    private static IBusinessDataParam mDataParam;

    // WebViewListener
    private static WebViewListener mWebViewListener;

    // 设置一个接受回调的栈
    private static Stack<CompletionCallBack> mCallBackStack = new Stack<>();

    /**
     * Loads an IBusinessDataParam provider through ServiceLoader on each construction and installs
     * it with init only when one is found, so a missing provider leaves any earlier value in
     * place; each successful install also logs init's deprecation notice.
     */
    public DidipayPageSDK() {
        // 动态加载一个 dataParam
        IBusinessDataParam dataParam = ServiceLoader.load(IBusinessDataParam.class).get();
        if (dataParam != null) {
            // 初始化可选的数据信息
            DidipayPageSDK.init(dataParam);
        }
    }

    /**
     * Pairs the caller's callback with the tracking parameters built at flow start and the name of
     * the completion event; onComplete only forwards, while ravenParams and eventName stay
     * readable as public fields.
     */
    public static class CompletionCallBackWithRaven implements CompletionCallBack {

        public final CompletionCallBack callBack;

        public final Map<String, Object> ravenParams;

        public final String eventName;

        public CompletionCallBackWithRaven(CompletionCallBack callBack, Map<String, Object> ravenParams, String eventName) {
            this.callBack = callBack;
            this.ravenParams = ravenParams;
            this.eventName = eventName;
        }

        @Override
        public void onComplete(DDPSDKCode code, @Nullable String msg, @Nullable Map params) {
            // A null wrapped callback is allowed; the result is then dropped without error.
            if (callBack != null) {
                callBack.onComplete(code, msg, params);
            }
        }

    }

    /**
     * Does nothing on completion, and getCallBack treats it as no callback at all.
     */
    public static class EmptyCallBack implements CompletionCallBack {

        @Override
        public void onComplete(DDPSDKCode code, @Nullable String msg, @Nullable Map params) {
            // 一个空的回调，不执行任何操作
        }

    }

    /**
     * 设置webview的监听事件
     *
     * @param listener 监听的参数
     */
    public static void setWebViewListener(WebViewListener listener) {
        // Kept in a static field and replaced on every call; getWebListener returns the last
        // listener set, or null if none was ever set.
        DidipayPageSDK.mWebViewListener = listener;
    }

    public static WebViewListener getWebListener() {
        return DidipayPageSDK.mWebViewListener;
    }

    /**
     * 定义一个WebView的回调接口
     */
    public interface WebViewListener {
        void onWebViewEvent(WebViewModel model);
    }

    /**
     * 设定参数
     *
     * @param dataParam 一些公共参数和登录参数
     */
    @Deprecated
    public static void init(IBusinessDataParam dataParam) {
        DidipayLog.logInfo(TAG, "init(IBusinessDataParam) deprecated, " +
                "use DidipayAPI.init(IBizParam) instead.");
        // Overwrites any provider set earlier, including one loaded lazily by
        // getBusinessDataParam.
        DidipayPageSDK.mDataParam = dataParam;
    }

    /**
     * While this placeholder is on top, getCallBack returns null even if real callbacks lie
     * beneath it; a later clearCallBack removes it and exposes them again.
     */
    public static void addEmptyCallBack() {
        mCallBackStack.push(new EmptyCallBack());
    }

    /**
     * 获得当前的data对象
     *
     * @return 业务参数的data对象
     */
    @Deprecated
    public static IBusinessDataParam getBusinessDataParam() {
        DidipayLog.logInfo(TAG, "getBusinessDataParam deprecated, " +
                "use DidipayAPI.getBizParam instead.");
        // The lazy load runs only while the field is null; if the loader yields null, the field
        // stays null and the next call tries again.
        if (mDataParam == null) {
            DidipayLog.logInfo(TAG, "Load BusinessDataParam from ServiceProvider");
            mDataParam = ServiceLoader.load(IBusinessDataParam.class).get();
        }
        return mDataParam;
    }

    /**
     * bindCardWithParams 添加银行卡
     *
     * @param activity     原生的activity 上下文对象
     * @param commonParams 需要的一些参数
     * @param callback     回调
     */
    @Deprecated
    public static void bindCardWithParams(Context activity,
                                          @NonNull DDPSDKCommonPageParams commonParams,
                                          CompletionCallBack callback) {

        // Tracking init, the channel-id check and the screen-shot event all run before the wrapper
        // is pushed, and the push comes before the page starts, so the wrapper is on top of the
        // stack while the page is open.
        RavenUtils.initRaven(activity);
        OmegaUtils.checkChannelId(DidipayUtils.getContextName(activity), commonParams);
        // 绑卡的时候禁用一些操作
        DidipayEventBus.getInstance().post("didipay_event_screen_shot", true);

        // 待埋点的内容
        Map<String, Object> params = RavenTrackUtils.buildParams(activity,
                commonParams,
                "DidiPayPageSDK_bindCardWithParams_DDPSDKCommonPageParams_Start");
        CompletionCallBackWithRaven callBackWithRaven = new CompletionCallBackWithRaven(
                callback,
                params,
                "DidiPayPageSDK_bindCardWithParams_DDPSDKCommonPageParams_Complete");
        // 注册一个回调
        mCallBackStack.push(callBackWithRaven);

        String url = "https://pay.example/checkstand/index.html#addBankCard?";
        Map<String, String> paramMap = new HashMap<>();
        // Each extInfo entry becomes its own query parameter, and the whole map is also sent as
        // JSON under ext_info; because that put comes after putAll, an extInfo key named ext_info
        // is replaced by the JSON. For example extInfo {a=1} yields a=1 plus ext_info holding
        // {a=1} as JSON.
        if (commonParams.extInfo != null) {
            paramMap.putAll(commonParams.extInfo);
        }
        paramMap.put("ext_info", DidipayUrlUtils.toJson(commonParams.extInfo));
        String r_url = DidipayUrlUtils.appendParams(url, paramMap);


        gotoWebActivity(activity,
                r_url,
                PageType.BINDCARD, commonParams.token,null);
    }

    /**
     * bindCardWithParams 使用默认地址添加银行卡
     *
     * @param activity     原生的activity 上下文对象
     * @param commonParams 需要的一些参数
     * @param callback     回调
     */
    public static void bindCardWithParams(Context activity,
                                          @NonNull DDPSDKBindCardParams commonParams,
                                          CompletionCallBack callback) {
        // Delegates with the default add-card page, so both non-deprecated overloads share one
        // path.
        bindCardWithParams(activity,
                "https://pay.example/checkstand/index.html#addBankCard?",
                commonParams,
                callback);
    }

    /**
     * bindCardWithParams 添加银行卡
     *
     * @param activity     原生的activity 上下文对象
     * @param baseUrl      跳转的url
     * @param commonParams 需要的一些参数
     * @param callback     回调
     */
    public static void bindCardWithParams(Context activity,
                                          String baseUrl,
                                          @NonNull DDPSDKBindCardParams commonParams,
                                          CompletionCallBack callback) {

        RavenUtils.initRaven(activity);
        OmegaUtils.checkChannelId(DidipayUtils.getContextName(activity), commonParams);
        // 绑卡的时候禁用一些操作
        DidipayEventBus.getInstance().post("didipay_event_screen_shot", true);

        // 待埋点的内容
        Map<String, Object> params = RavenTrackUtils.buildParams(activity,
                commonParams,
                "DidiPayPageSDK_bindCardWithParams_DDPSDKBindCardParams_Start");
        CompletionCallBackWithRaven callBackWithRaven = new CompletionCallBackWithRaven(
                callback,
                params,
                "DidiPayPageSDK_bindCardWithParams_DDPSDKBindCardParams_Complete");
        // 注册一个回调
        mCallBackStack.push(callBackWithRaven);

        // Unlike the deprecated overload, extInfo is sent only as JSON under ext_info, not spread
        // into separate parameters; ext_info is put after the utm merge, so it replaces any merged
        // entry with that key.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("need_agreement", commonParams.needAgreement);
        paramMap.put("agreement_selected", String.valueOf(commonParams.agreementSelected));
        DidiPayCollectionUtil.mergeStringMap(paramMap, OmegaUtils.getUtmInfo(commonParams));
        paramMap.put("ext_info", DidipayUrlUtils.toJson(commonParams.extInfo));

        String r_url = DidipayUrlUtils.appendParams(baseUrl, paramMap);

        gotoWebActivity(activity,
                r_url,
                PageType.BINDCARD, commonParams.token, null);
    }

    /**
     * signCardWithParams  签约的页面
     *
     * @param activity     原生的activity 上下文对象
     * @param commonParams 需要的一些参数
     * @param callback     回调
     */
    public static void signCardWithParams(Context activity,
                                          @NonNull DDPSDKSignCardPageParams commonParams,
                                          CompletionCallBack callback) {

        // No screen-shot event is posted for signing, unlike bind card and H5 password
        // verification.
        RavenUtils.initRaven(activity);
        OmegaUtils.checkChannelId(DidipayUtils.getContextName(activity), commonParams);
        // 待埋点的内容
        Map<String, Object> params = RavenTrackUtils.buildParams(activity,
                commonParams,
                "DidiPayPageSDK_signCardWithParams_Start");
        CompletionCallBackWithRaven callBackWithRaven = new CompletionCallBackWithRaven(
                callback,
                params,
                "DidiPayPageSDK_signCardWithParams_Complete");
        // 注册一个回调
        mCallBackStack.push(callBackWithRaven);

        String url = "https://pay.example/checkstand/index.html#/agreementPay?";
        // The params' toString output is appended straight after the '?' of the hash route and
        // serves as its query string; verify, manage and every page in openPageWithParams build
        // their URL the same way.
        String r_url = url + commonParams.toString();

        gotoWebActivity(activity,
                r_url,
                PageType.SIGNCARD, commonParams.token,null);
    }

    /**
     * verifyPwdh5WithParams  跳转到h5 进行密码校验
     *
     * @param activity     原生的activity 上下文对象
     * @param commonParams 需要的一些参数
     * @param callback     回调
     */
    public static void verifyPwdh5WithParams(Context activity,
                                             @NonNull DDPSDKCommonPageParams commonParams,
                                             CompletionCallBack callback) {

        RavenUtils.initRaven(activity);
        OmegaUtils.checkChannelId(DidipayUtils.getContextName(activity), commonParams);
        // 验证密码的时候禁用一些操作
        DidipayEventBus.getInstance().post("didipay_event_screen_shot", true);

        // 待埋点的内容
        Map<String, Object> params = RavenTrackUtils.buildParams(activity,
                commonParams,
                "DidiPayPageSDK_verifyPwdh5WithParams_Start");
        CompletionCallBackWithRaven callBackWithRaven = new CompletionCallBackWithRaven(
                callback,
                params,
                "DidiPayPageSDK_verifyPwdh5WithParams_Complete");
        // 注册一个回调
        mCallBackStack.push(callBackWithRaven);

        String url = "https://pay.example/checkstand/index.html#/verifyPayPwd?";
        String r_url = url + commonParams.toString();

        gotoWebActivity(activity,
                r_url,
                PageType.VERIFYPWDH5, commonParams.token,null);
    }

    /**
     * verifyPwdNativeWithParams 跳转到native
     * 页面进行密码校验
     *
     * @param activity     原生的activity 上下文对象
     * @param commonParams 需要的一些参数
     * @param callback     回调
     */
    public static void verifyPwdNativeWithParams(Context activity,
                                                 @NonNull DDPSDKVerifyPwdPageParams commonParams,
                                                 CompletionCallBack callback) {
        // The params are cached in DidipayCache before SDK init and the native page start; the
        // Hummer variant skips this caching step and enters the same native path directly.
        DidipayCache cache = DidipayCache.getInstance();
        cache.setPayParams(commonParams);
        DidipayAPI.init(activity);
        verifyPwdNativeWithParamsInNative(activity, commonParams, callback);
    }

    public static void verifyPwdNativeWithParamsInHummer(Context activity,
                                                         @NonNull DDPSDKVerifyPwdPageParams commonParams,
                                                         CompletionCallBack callback) {
        verifyPwdNativeWithParamsInNative(activity, commonParams, callback);
    }

    public static void verifyPwdNativeWithParamsInNative(Context activity,
                                                         @NonNull DDPSDKVerifyPwdPageParams commonParams,
                                                         CompletionCallBack callback) {
        RavenUtils.initRaven(activity);
        DidipayAPI.init(activity);
        OmegaUtils.checkChannelId(DidipayUtils.getContextName(activity), commonParams);
        // 待埋点的内容
        Map<String, Object> params = RavenTrackUtils.buildParams(activity,
                commonParams,
                "DidiPayPageSDK_Verify_Pwd_Native_Start");
        // The native page does not use the callback stack: the wrapper is handed to
        // VerifyPwdPresenter instead, so getCallBack and clearCallBack never see it.
        CompletionCallBackWithRaven callBackWithRaven = new CompletionCallBackWithRaven(
                callback,
                params,
                "DidiPayPageSDK_Verify_Pwd_Native_Complete");

        // 注册一层逻辑的回调
        VerifyPwdPresenter.setCompletionCallBack(callBackWithRaven);

        Intent intent = new Intent();
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the context is not an Activity, such
        // as an application context; the params travel as the extraPageParams extra.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("extraPageParams", commonParams);
        intent.setClass(activity, DidipayVerifyPwdActivity.class);
        activity.startActivity(intent);
    }

    /**
     * manageCardWithParams 跳转到h5管理银行卡
     *
     * @param activity     原生的activity 上下文对象
     * @param commonParams 需要的一些参数
     * @param callback     回调
     */
    public static void manageCardWithParams(Context activity,
                                            DDPSDKCommonPageParams commonParams,
                                            CompletionCallBack callback) {

        // Same stack-based flow as signing, with no screen-shot event here, although
        // openPageWithParams does post one for MANAGECARD.
        RavenUtils.initRaven(activity);
        OmegaUtils.checkChannelId(DidipayUtils.getContextName(activity), commonParams);
        // 待埋点的内容
        Map<String, Object> params = RavenTrackUtils.buildParams(activity,
                commonParams,
                "DidiPayPageSDK_manageCardWithParams_Start");
        CompletionCallBackWithRaven callBackWithRaven = new CompletionCallBackWithRaven(
                callback,
                params,
                "DidiPayPageSDK_manageCardWithParams_Complete");
        // 注册一个回调
        mCallBackStack.push(callBackWithRaven);

        String url = "https://pay.example/checkstand/index.html#/cardManage?";
        String r_url = url + commonParams.toString();

        gotoWebActivity(activity,
                r_url,
                PageType.MANAGECARD, commonParams.token, null);
    }

    /**
     * openNativeWeb 原生跳转到h5
     *
     * @param activity     原生的activity 上下文对象
     * @param callback     回调
     * @param url          url 链接
     * @param token        token 参数
     */
    public static void openNativeWeb(Context activity,
                                     String url,
                                     String token,
                                     CompletionCallBack callback) {
        openNativeWeb(activity, url, token, null, callback);
    }

    public static void openNativeWeb(Context activity,
                                     String url,
                                     String token,
                                     Map<String, String> extInfo,
                                     CompletionCallBack callback) {
        // Only checkstand sub-pages get tracking init, the channel-id check and extInfo appended;
        // other URLs open unchanged. extInfo is appended only when the URL has no channelId query
        // parameter, so a URL already carrying channelId=7 keeps its query as it is, while one
        // without it gains the extInfo entries.
        if (DidipayUrlUtils.isCheckstandSubPage(url)) {
            RavenUtils.initRaven(activity);
            OmegaUtils.checkChannelId(DidipayUtils.getContextName(activity), extInfo, url);
            String channelIdKey = "channelId";
            if (!UrlUtils.hasQueryParam(channelIdKey, url)) {
                url = DidipayUrlUtils.appendParams(url, extInfo);
            }
        }

        // 待埋点的内容
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("url", url);
        paramMap.put("token", token);
        DidiPayCollectionUtil.mergeStringValues(paramMap, extInfo);
        Map<String, Object> params = RavenTrackUtils.buildMapParams(activity, paramMap, "DidiPayPageSDK_openNativeWeb_Start");

        CompletionCallBackWithRaven callBackWithRaven = new CompletionCallBackWithRaven(callback, params, "DidiPayPageSDK_openNativeWeb_Complete");

        // 注册一个回调
        mCallBackStack.push(callBackWithRaven);

        // No page type is passed, so the web activity receives a null pageType and the launch
        // tracking leaves it out; extInfo still goes to the page.
        gotoWebActivity(activity, url, null, token, extInfo);
    }

    // 跳转到webActivity
    private static void gotoWebActivity(Context activity, String url, PageType type, String token, Map<String, String> extInfo) {
        // The token travels as the ticket field, and extInfo replaces the DidipayWebParams default
        // only when it is non-null.
        DidipayWebParams params = new DidipayWebParams();
        params.url = url;
        params.pageType = type;
        params.ticket = token;
        if (extInfo != null) {
            params.extInfo = extInfo;
        }

        Intent intent = new Intent();
        // Same reason as the native page: NEW_TASK allows a start from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("didipay_extra_key_model", params);
        intent.setClass(activity, DidipayWebActivity.class);
        activity.startActivity(intent);

        // 待埋点的内容
        Map<String, Object> paramMap = new HashMap<>();
        // Tracking runs after the activity is requested and records the final URL, the token, the
        // page type when set and every extInfo entry; an extInfo key such as token overwrites the
        // earlier value in this map.
        paramMap.put("r_url", url);
        paramMap.put("token", token);
        if (type != null) {
            paramMap.put("pageType", type.getType());
        }
        if (!CollectionUtil.isEmpty(extInfo)) {
            paramMap.putAll(extInfo);
        }
        RavenTrackUtils.buildMapParams(activity, paramMap, "DidipayPageSDK_gotoWebActivity");
    }

    /**
     * openPageWithParams 跳转到指定的h5 的页面
     *
     * @param activity 原生的activity 上下文对象
     * @param callback 回调
     * @param params   需要跳转h5的参数
     */
    public static void openPageWithParams(Context activity,
                                          @NonNull DDPSDKPageParams params,
                                          CompletionCallBack callback) {
        String validate = validatePageParams(params);
        // If validation fails, the page is not opened. The error is reported only when a
        // callback exists.
        if (!TextUtils.isEmpty(validate)) {
            if (callback != null) {
                callback.onComplete(DDPSDKCode.DDPSDKCodeFail, validate, null);
            }
            return;
        }

        // A failed validation returns before this point, so nothing is tracked and nothing is
        // pushed on the callback stack.
        RavenUtils.initRaven(activity);
        DidipayAPI.init(activity);
        OmegaUtils.checkChannelId(DidipayUtils.getContextName(activity), params);

        // sourceUrl is dropped before toString builds the query text below, so that text cannot
        // contain it.
        if (params != null && params.extInfo != null) {
            params.extInfo.remove("sourceUrl");
        }

        // The raw callback is pushed, not a tracking wrapper; a null callback is pushed as well,
        // and getCallBack then returns a wrapper whose onComplete does nothing.
        DidipayPageSDK.mCallBackStack.push(callback);

        // 参数内容
        String commonParams = params.toString();

        if (params.extInfo == null) {
            params.extInfo = new HashMap<>();
        }
        // presentMode is added after toString has already run, so it reaches the web page only
        // through extInfo in DidipayWebParams, never through the URL.
        params.extInfo.put("presentMode", params.presentMode);

        String url;
        // 根据页面类型跳转
        switch (params.pageType) {
            case UNKNOW:
                // 未知类型，跳转到重定向页面
                url = "https://pay.example/checkstand/index.html#/redirect?";
                // 添加一个统一的加参机制
                url = url + commonParams;
                gotoWebActivity(activity, url, params.pageType, params.token, params.extInfo);
                break;
            case BINDCARD:
                // The screen-shot event is posted for bind card, H5 and native verify, card
                // manage, wallet balance, password component and quick pay; unknown, signing and
                // pay settings skip it.
                DidipayEventBus.getInstance().post("didipay_event_screen_shot", true);
                url = "https://pay.example/checkstand/index.html#addBankCard?";
                // 添加一个统一的加参机制
                url = url + commonParams;
                gotoWebActivity(activity, url, params.pageType, params.token, params.extInfo);
                break;
            case SIGNCARD:
                url = "https://pay.example/checkstand/index.html#/agreementPay?";
                // 添加一个统一的加参机制
                url = url + commonParams;
                gotoWebActivity(activity, url, params.pageType, params.token, params.extInfo);
                break;
            case VERIFYPWDH5:
                DidipayEventBus.getInstance().post("didipay_event_screen_shot", true);
                url = "https://pay.example/checkstand/index.html#/verifyPayPwd?";
                // 添加一个统一的加参机制
                url = url + commonParams;
                gotoWebActivity(activity, url, params.pageType, params.token, params.extInfo);
                break;
            case VERIFYPWDNATIVE:
                DidipayEventBus.getInstance().post("didipay_event_screen_shot", true);
                //  兼容转原生验密
                DidipayPageSDK.mCallBackStack.pop();
                // The pop above removes the callback pushed earlier, because the native page
                // receives it through VerifyPwdPresenter instead. The cast requires params to be a
                // DDPSDKVerifyPwdPageParams, otherwise a ClassCastException is thrown after the
                // pop.
                DidipayPageSDK.verifyPwdNativeWithParams(activity,
                        (DDPSDKVerifyPwdPageParams) params,
                        callback);
                break;
            case MANAGECARD:
                DidipayEventBus.getInstance().post("didipay_event_screen_shot", true);
                url = "https://pay.example/checkstand/index.html#/cardManage?";
                // 添加一个统一的加参机制
                url = url + commonParams;
                gotoWebActivity(activity, url, params.pageType, params.token, params.extInfo);
                break;
            case PAYORDERSETTING:
                url = "https://pay.example/checkstand/index.html#/paySetting?";
                url = url + commonParams;
                gotoWebActivity(activity, url, params.pageType, params.token, params.extInfo);
                break;
            case WALLETBALANCE:
                DidipayEventBus.getInstance().post("didipay_event_screen_shot", true);
                url = "https://pay.example/checkstand/index.html#/wallet/balance?";
                url = url + commonParams;
                gotoWebActivity(activity, url, params.pageType, params.token, params.extInfo);
                break;
            case PSDCOMPONENT:
                DidipayEventBus.getInstance().post("didipay_event_screen_shot", true);
                url = "https://pay.example/checkstand/index.html#/password?";
                url = url + commonParams;
                gotoWebActivity(activity, url, params.pageType, params.token, params.extInfo);
                break;
            case QUICKPAY:
                DidipayEventBus.getInstance().post("didipay_event_screen_shot", true);
                url = "https://pay.example/checkstand/index.html#/agreementPay/fast?";
                // 添加一个统一的加参机制
                url = url + commonParams;
                gotoWebActivity(activity, url, params.pageType, params.token, params.extInfo);
                break;
            // Any other page type opens nothing and reports nothing, while the callback pushed
            // earlier stays on the stack.
            default:
                break;
        }
    }

    /**
     * Returns an empty string when valid. Otherwise each failed check appends one message, and
     * every check after the token one starts with a newline. Sign-card params with an empty token
     * and an empty sign give the token message, a newline, then the sign message; with only
     * merchantId empty, the result starts with a newline but is still non-empty, so validation
     * still fails.
     */
    private static String validatePageParams(DDPSDKPageParams params) {
        StringBuffer errorMsg = new StringBuffer();
        // params must be non-null, since it is dereferenced before any check.
        if (TextUtils.isEmpty(params.token)) {
            errorMsg.append("token参数为空");
        }
        if (params instanceof DDPSDKSignCardPageParams) {
            DDPSDKSignCardPageParams signCardPageParams = (DDPSDKSignCardPageParams) params;
            if (TextUtils.isEmpty(signCardPageParams.merchantId)) {
                errorMsg.append("\nmerchantId参数为空");
            }
            if (TextUtils.isEmpty(signCardPageParams.merchantAgreementId)) {
                errorMsg.append("\nmerchantAgreementId参数为空");
            }
            if (TextUtils.isEmpty(signCardPageParams.notifyUrl)) {
                errorMsg.append("\nnotifyUrl参数为空");
            }
            if (TextUtils.isEmpty(signCardPageParams.noncestr)) {
                errorMsg.append("\nnoncestr参数为空");
            }
            if (TextUtils.isEmpty(signCardPageParams.timeStamp)) {
                errorMsg.append("\ntimeStamp参数为空");
            }
            if (TextUtils.isEmpty(signCardPageParams.sign)) {
                errorMsg.append("\nsign参数为空");
            }
            if (TextUtils.isEmpty(signCardPageParams.signType)) {
                errorMsg.append("\nsignType参数为空");
            }
        }
        return errorMsg.toString();
    }

    /**
     * Uses the hash-code registry rather than the stack: the wrapper is registered under its own
     * hashCode, and that number travels in the bundle as extra_callback_code so the result
     * activity can look it up.
     */
    public static void openResultPageWithParams(Context activity, DDPSDKPayParams params, CompletionCallBack callBack) {
        DidipayAPI.init(activity);
        Map<String, Object> paramMap = RavenTrackUtils.buildParams(activity, params, "DidiPayPageSDK_OpenResultPageWithParams_Start");
        CompletionCallBackWithRaven callBackWithRaven = new CompletionCallBackWithRaven(
                callBack,
                paramMap,
                "DidiPayPageSDK_OpenResultPageWithParams_Complete");
        DidipayCallbackManger.registerCallback(callBackWithRaven.hashCode(), callBackWithRaven);
        String pageTitle = "";
        // The title key is removed from extInfo before the params are serialized into the bundle;
        // for extInfo {ddp_result_page_title=Done, k=v} the bundle gets the title Done and the
        // params keep only k=v.
        if (params.extInfo != null && params.extInfo.containsKey("ddp_result_page_title")) {
            pageTitle = params.extInfo.get("ddp_result_page_title");
            // 取value 的时候移除该字段参数
            params.extInfo.remove("ddp_result_page_title");
        }
        Bundle bundle = new Bundle();
        bundle.putInt("extra_callback_code", callBackWithRaven.hashCode());
        bundle.putSerializable("extraPageParams", params);
        if (!TextUtils.isEmpty(pageTitle)) {
            bundle.putString("ddp_result_page_title", pageTitle);
        }

        Intent intent = new Intent(activity, DidipayShowResultActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * 使用安全BiometricView 进行指纹认证
     *
     * @param activity 你的业务主容器
     * @param params   调用Biometric Verify 的请求参数
     */
    public static void handleBiometricPay(Context activity,
                                          DDPSDKOpenBiometricViewParams params,
                                          CompletionCallBack callback) {

        // Unlike the page launchers, neither tracking init nor the channel-id check runs, and no
        // activity starts here: the wrapper is registered by hash code, that code is stored in
        // params.callbackHashCode, and the params are posted as show_biometric_view for the
        // subscriber that shows the view.
        Map<String, Object> paramMap = RavenTrackUtils.buildParams(activity, params, "DidiPayPageSDK_HandleBiometricPay_Start");

        CompletionCallBackWithRaven bioCompletion = new CompletionCallBackWithRaven(
                callback,
                paramMap,
                "DidiPayPageSDK_HandleBiometricPay_Complete");


        DidipayCallbackManger.registerCallback(bioCompletion.hashCode(), bioCompletion);

        params.callbackHashCode = bioCompletion.hashCode();

        DidipayEventBus.getInstance().post("show_biometric_view", params);
    }

    /**
     * 获得当前的callBack
     */
    public static CalledCallBack getCallBack() {
        // Returns null when the stack is empty or an EmptyCallBack is on top. Otherwise it peeks
        // without popping and returns a new wrapper bound to the callback on top at this moment;
        // each wrapper has its own called flag, so two getCallBack calls give two independent
        // flags.
        if (mCallBackStack.empty()) {
            return null;
        }

        CompletionCallBack completionCallBack = mCallBackStack.peek();
        if (completionCallBack instanceof EmptyCallBack) {
            return null;
        }

        return new CalledCallBack() {
            public boolean called = false;

            @Override
            public boolean isCalled() {
                return called;
            }

            @Override
            public void onComplete(DDPSDKCode code, @Nullable String msg, @Nullable Map params) {
                // called is set only when a real callback exists, so a wrapper around a null stack
                // entry still reports isCalled false after onComplete.
                if (completionCallBack != null) {
                    called = true;
                    completionCallBack.onComplete(code, msg, params);
                }
            }
        };
    }

    public static void clearCallBack() {
        // Pops one entry, whatever it is, and does nothing on an empty stack; each flow that
        // pushed must call this once to expose the callback beneath.
        if (!mCallBackStack.empty()) {
            mCallBackStack.pop();
        }
    }

    /**
     * isCalled lets the holder of a wrapper tell whether the result was already delivered through
     * it.
     */
    public interface CalledCallBack extends CompletionCallBack {

        // 回调是否已被执行
        boolean isCalled();

    }

    public interface CompletionCallBack extends DiDiPayCompleteCallBack {
    }
}
