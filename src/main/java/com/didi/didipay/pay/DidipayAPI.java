/*
 * Keeps the process-wide application context and business parameters in static fields. Each is set
 * directly by init or setBizParam, or filled lazily through ServiceLoader lookups of
 * IDidiPayInitService. getBizParam tries up to three sources in a fixed order and caches the first
 * non-null result. getToken searches three sources on every call and caches nothing. It also
 * passes an event tracker and a logger to their static holders.
 */
package com.didi.didipay.pay;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.didipay.pay.model.pay.DDPSDKPayParams;
import com.didi.didipay.pay.net.DidipayVerifyHttpManager;
import com.didi.didipay.pay.util.DidiPayApolloUtil;
import com.didi.didipay.pay.util.DidipayEventTracker;
import com.didi.didipay.pay.util.DidipayLog;
import com.didi.didipay.pay.util.DidipayTransUtil;
import com.didi.didipay.pay.util.IEventTracker;
import com.didi.didipay.pay.util.ILog;
import com.didi.didipay.pay.util.RavenUtils;
import com.didichuxing.foundation.spi.ServiceLoader;

public class DidipayAPI {
    public static final String LOG_TAG = "DidipayAPI";
    /**
     * Written by init or lazily by getAppContext; being public and static, any code can also
     * overwrite it directly.
     */
    public static Context appContext;
    /**
     * Once non-null it is returned without further lookups; setBizParam replaces it.
     */
    public static IBizParam bizParam;

    public DidipayAPI() {
    }

    /**
     * 获取ApplicationContext
     *
     * @return Context
     */
    public static Context getAppContext() {
        // If no IDidiPayInitService provider exists or it returns null, the field stays null and
        // the next call looks again.
        if (null == appContext) {
            IDidiPayInitService initService = ServiceLoader.load(IDidiPayInitService.class).get();
            appContext = (null == initService ? null : initService.getApplicationContext());
        }

        return appContext;
    }

    /**
     * 获取BizParam
     *
     * @return BizParam
     */
    public static IBizParam getBizParam() {
        // Fallback order: the init service's biz param, then an IBizParam provider, then a
        // conversion of DidipayPageSDK's business data. Each later step runs only while the value
        // is still null.
        if (null == bizParam) {
            DidipayLog.logInfo(LOG_TAG, "Load BizParam from ServiceProvider: IDidiPayInitService");
            IDidiPayInitService initService = ServiceLoader.load(IDidiPayInitService.class).get();
            bizParam = (null == initService ? null : initService.getBizParam());
        }
        if (null == bizParam) {
            DidipayLog.logInfo(LOG_TAG, "Load BizParam from ServiceProvider: IBizParam");
            bizParam = ServiceLoader.load(IBizParam.class).get();
        }
        if (null == bizParam) {
            DidipayLog.logInfo(LOG_TAG, "find BizParam failed, convert from BusinessDataParam");
            bizParam = DidipayTransUtil.convertBusinessDataParam(DidipayPageSDK.getBusinessDataParam());
        }
        return bizParam;
    }

    /**
     * 依次从初始化服务的业务参数、当前支付参数、验签请求管理器中获取 token
     */
    public static String getToken() {
        IDidiPayInitService initService = ServiceLoader.load(IDidiPayInitService.class).get();
        // The init service's biz param is read here as an IBizParamWithToken so that its token()
        // can be used.
        IBizParamWithToken bizParamWithToken = null == initService ? null : initService.getBizParam();
        String token = null == bizParamWithToken ? null : bizParamWithToken.token();
        // TextUtils.isEmpty treats null and "" alike, so an empty token falls through to the
        // current pay params and then to the verify manager; the result is null or empty if all
        // three are empty.
        if (TextUtils.isEmpty(token)) {
            DDPSDKPayParams payParams = DidipayTask.getInstance().getPayParams();
            token = null == payParams ? null : payParams.token;
        }
        if (TextUtils.isEmpty(token)) {
            token = DidipayVerifyHttpManager.getInstance().getToken();
        }

        return token;
    }

    /**
     * 初始化
     */
    public static void init(@NonNull Context context) {
        // Stores the application context rather than the one passed in, so an Activity given here
        // is not kept; it is set before initRaven, which receives it.
        appContext = context.getApplicationContext();
        RavenUtils.initRaven(appContext);
        DidiPayApolloUtil.initApollo();
    }

    /**
     * 设置业务参数
     */
    @Deprecated
    public static void setBizParam(IBizParam bizParam) {
        DidipayLog.logError(LOG_TAG, "init");
        // Passing null clears the cache, so the next getBizParam runs the lookup chain again.
        DidipayAPI.bizParam = bizParam;
    }

    public static void setEventTracker(IEventTracker eventTracker) {
        DidipayEventTracker.setTracker(eventTracker);
    }

    public static void setLog(ILog plogger) {
        DidipayLog.setLogger(plogger);
    }
}
