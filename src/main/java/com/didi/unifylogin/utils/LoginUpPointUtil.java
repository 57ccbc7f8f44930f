/*
 * Sends login statistics events to the server through a process-wide singleton. init must be
 * called with a Context before trackEvent. trackEvent puts the event name into the given map,
 * wraps the map and the type in a LoginStatParam and posts it through the login network API. It
 * logs success or failure and does not retry.
 */
package com.didi.unifylogin.utils;

import android.content.Context;
import android.text.TextUtils;

import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.LoginStatParam;
import com.didi.unifylogin.base.net.pojo.response.BaseResponse;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;
import java.util.Map;

public class LoginUpPointUtil {


    private final static String TAG = "LoginUpPointUtil";

    /**
     * 点击事件
     */
    public static final String TYPE_CLICK = "click";
    /**
     * 页面进入事件
     */
    public static final String TYPE_PAGE_VIEW = "pageview";
    /**
     * 耗时
     */
    public static final String TYPE_ELAPSE = "elapse";

    public static final String PAGE = "page";

    // 表示一次登录耗时
    public static final String ONE_LOGIN_TIMES = "cost";

    public static final String SUPPLIER = "supplier";

    public static final String PRE_STATE = "pre_state";

    private Context context;

    /**
     * The Holder class builds the instance when it is first touched, and JVM class initialization
     * makes that thread-safe without locking.
     */
    public static LoginUpPointUtil getInstance() {
        return Holder.loginUpPointUtil;
    }

    public void init(Context context) {
        this.context = context;
    }

    public void trackEvent(final String statType, String eventName, final Map<String, Object> statData) {
        try {
            // Without init, every event is dropped and nothing is logged.
            if (context == null) {
                return;
            }
            LoginStatParam param = new LoginStatParam();
            if (!TextUtils.isEmpty(eventName)) {
                // This writes into the caller's map. A null map reaches this line only with a
                // non-empty name, and the put then throws into the catch below.
                statData.put("event", eventName);
            }
            param.setStat_data(statData);
            param.setStat_type(statType);
            if (context == null) {
                LoginLog.write("LoginUpPointUtil context is null ");
                return;
            }
            // The request is asynchronous and the callbacks only log, so nothing reports the
            // outcome back to the caller.
            LoginModel.getNet(context).loginStat(param, new RpcService.Callback<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse baseResponse) {
                    LoginLog.write("LoginUpPointUtil trackEvent " + statType + " suc");
                }

                @Override
                public void onFailure(IOException e) {
                    LoginLog.write("LoginUpPointUtil trackEvent " + statType + statData.toString() + " failure");
                }

            });

        } catch (Exception e) {
            LoginLog.write("LoginUpPointUtil trackEvent error" + e.getMessage());
        }
    }

    private LoginUpPointUtil() {

    }

    public static class Holder {
        private static LoginUpPointUtil loginUpPointUtil = new LoginUpPointUtil();

        private Holder() {
        }
    }

}
