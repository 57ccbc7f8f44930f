package com.didi.alvilix.driver.utils;

import android.text.TextUtils;

import com.didi.daijia.driver.DJApplication;
import com.didi.alvilix.driver.R;
import com.didi.alvilix.driver.base.BaseApplication;
import com.didi.alvilix.driver.base.log.reboot.ReBootLogManager;
import com.didi.alvilix.driver.base.module.http.HoneyHttpListenerDelegate;
import com.didi.alvilix.driver.base.module.http.HttpInitParamHoney;
import com.didi.alvilix.driver.base.module.http.KopHttpConfigHelper;
import com.didi.alvilix.driver.base.module.http.KopInterceptor;
import com.didi.alvilix.driver.base.omega.OmegaHelper;
import com.didi.alvilix.driver.base.proxy.LogicProxy;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummerx.internal.http.HMXIHttpClient;
import com.didi.hummerx.internal.http.HttpInterceptor;
import com.didi.hummerx.internal.http.HummerxHttpManager;
import com.didi.hummerx.kop.manager.KopFoundation;
import com.didi.ph.foundation.http.injector.HeaderInjector;
import com.didi.ph.foundation.http.injector.UserInfoInjector;
import com.didi.ph.foundation.log.PLog;
import com.didi.sdk.util.ToastUtil;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.doraemonkit.kit.test.DoKitTestManager;
import com.didichuxing.kop.ErrorBean;
import com.mivalio.alvilix.driver.common.Env;

import java.util.HashMap;
import java.util.Map;

/**
 * Sets up the KOP HTTP stack used by Hummer and handles errors that force a logout.
 */
public class HoneyKopHelper {

    public static final String TAG = "HoneyKopHelper";

    /*******
     * 固定城市ID标识，固定头部告知服
     *******/
    public static final String ROUTING_CITY_ID = "routing_city_id";

    public static void reportHttpError(ErrorBean errorBean, String traceId) {
        handleHttpError(errorBean, traceId);
    }

    public static HttpInitParamHoney buildHttpInitParam() {
        return new HttpInitParamHoney.Builder()
                .setAppKey(Env.getAppKey())
                .setAppSecret(Env.getAppSecret())
                .setGateway(Env.getGateway())
                .setUserInfoInjector(new UserInfoInjector() {
                    @Override
                    public String getToken() {
                        return LogicProxy.getToken();
                    }

                    @Override
                    public long getUserId() {
                        return LogicProxy.getDriverId();
                    }

                    @Override
                    public int getUserRole() {
                        // Constant role value sent with every request for this driver app.
                        return 2;
                    }
                })
                .setHeaderInjector(new HeaderInjector() {
                    @Override
                    public Map<String, String> getHeaders() {
                        // Built again for every request, so changes to city or config take effect
                        // without re-initialising.
                        Map<String, String> map = new HashMap<>();
                        map.put(ROUTING_CITY_ID, LogicProxy.getRoutingCityId()+"");
                        String simCluster = Env.getSimCluster();
                        if (simCluster != null) {
                            map.put("didi-header-sim-cluster", simCluster);
                        }

                        int addCityId = 0;
                        // The city id header is added only when the "kop_config" toggle is on and
                        // its "add_cityid" parameter equals 1. A missing experiment leaves it off.
                        IToggle apolloToggle = Apollo.o("kop_config");
                        if (apolloToggle != null && apolloToggle.a()) {
                            IExperiment apolloExpriment = apolloToggle.c();
                            if (apolloExpriment != null) {
                                addCityId = apolloExpriment.k("add_cityid",0);
                            }
                        }
                        if (addCityId == 1) {
                            map.put("cityid", LogicProxy.getCityId()+"");
                        }
                        return map;
                    }
                })
                .builder();
    }

    public static void init() {
        HummerxHttpManager.getInstance().addHttpInterceptor(new HttpInterceptor() {
            @Override
            public boolean intercept(HummerContext hummerContext, HMXIHttpClient.Request request, JSCallback jsCallback, JSCallback jsCallback1) {
                // Requests are blocked only while the app is in the background, and only for URLs
                // that KopInterceptor rejects.
                return KopInterceptor.isAppBackground() && KopInterceptor.onInterceptRequest(request.url);
            }
        });
        KopFoundation.initKop(
                BaseApplication.getApplication(),
                "_HUMMER_SDK_NAMESPACE_DEFAULT_",
                KopHttpConfigHelper.getHoneyKopConfig(
                        buildHttpInitParam(),
                        new HoneyHttpListenerDelegate.HttpResultListener() {
                    @Override
                    public void onHttpSuccess(String apiName, String traceId) {

                    }

                    @Override
                    public void onHttpFailure(ErrorBean errorBean, String traceId) {
                        HoneyKopHelper.reportHttpError(errorBean, traceId);
                    }
                })
        );
    }

    public static void handleHttpError(ErrorBean errorBean, String traceId) {
        // Tracking and logout are skipped entirely while the DoKit test manager is open.
        if(!DoKitTestManager.INSTANCE.isClose()) {
            return;
        }
        Map<String,Object> omegaParams = new HashMap<>();
        omegaParams.put("api_name", errorBean.apiName);
        omegaParams.put("error_code", errorBean.code);
        omegaParams.put("error_msg", errorBean.msg);
        omegaParams.put("traceid",traceId);
        OmegaHelper.trackEventWithParams("alvilix_network_httperror_bt", omegaParams);

        ReBootLogManager.saveNetErrorMsg(errorBean.apiName,errorBean.code);

        int errorCode = errorBean.code;
        // 999601, 999602 and 620014 cause a logout. For 620014, the login-by-ticket and
        // forgot-password APIs are exempt, so a failure there does not log the user out.
        if (errorCode == 999601 ||
                errorCode == 999602 ||
                (errorCode == 620014 &&
                        !"lj.u.d.loginByTicket".equals(errorBean.apiName)&&
                        !"lj.u.d.forgetPwd".equals(errorBean.apiName))
        ) {
            PLog.c(TAG,"errorCode=" + errorBean+", logout");

            // The server message is preferred for 620014, with a generic string as fallback. The
            // other two codes use fixed strings.
            String toastMsg = TextUtils.isEmpty(errorBean.msg)
                    ? BaseApplication.getApplication().getString(R.string.toast_error_kop)
                    : errorBean.msg;
            if (errorCode == 999601) {
                ToastUtil.show(BaseApplication.getApplication(),R.string.kop_error_token_remote_login);
            } else if (errorCode == 999602) {
                ToastUtil.show(BaseApplication.getApplication(),R.string.kop_error_token_timeout);
            } else {
                ToastUtil.show(BaseApplication.getApplication(),toastMsg);
            }
            // Logout runs after the toast is shown, for every matching code.
            DJApplication.logout();
        }
    }

}
