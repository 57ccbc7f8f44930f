/*
 * Signs the current user out: if a login is active, it sends a sign-off request carrying the
 * stored token and a reason, sends an analytics event, clears local login state, notifies both
 * kinds of logout listeners, then refreshes the available login types. Both network calls are
 * asynchronous, and their callbacks only log or write the store. Local logout therefore proceeds
 * whether or not the server accepts the sign-off.
 */
package com.didi.unifylogin.externalfunction;

import android.content.Context;

import com.didi.unifylogin.api.OneLoginFacade;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.base.net.pojo.request.LoginTypeParam;
import com.didi.unifylogin.base.net.pojo.request.SignOffParam;
import com.didi.unifylogin.base.net.pojo.response.BaseResponse;
import com.didi.unifylogin.base.net.pojo.response.LoginTypeResponse;
import com.didi.unifylogin.listener.ListenerManager;
import com.didi.unifylogin.listener.LoginListeners;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginLog;
import com.didi.unifylogin.utils.LoginOmegaUtil;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

/**
 * 主动登出模块。
 * 主动登出行为，包括：退出、被踢
 */
public class LoginOutManager {

    private static final String TAG = "LoginOutManager";

    /**
     * 获取登录方式
     */
    private void getLoginType(Context context) {
        // Only an errno of 0 saves the login type list and the server time. A null response is
        // ignored, and a nonzero errno or an IOException is just logged.
        LoginTypeParam loginTypeParam = new LoginTypeParam(context);
        LoginModel.getNet(context).getLoginType(loginTypeParam, new RpcService.Callback<LoginTypeResponse>() {
            @Override
            public void onSuccess(LoginTypeResponse response) {
                if (response == null) {
                    return;
                }
                if (response.errno != 0) {
                    LoginLog.write(TAG, "loginOut - getLoginType response " + response.errno);
                } else {
                    LoginLog.write(TAG, "loginOut - getLoginType success " + response.errno);
                    LoginStore.getInstance().setAvailableLoginType(response.getLoginTypeList());
                    LoginStore.getInstance().setLoginTypeRequestTime(response.getTime());
                }
            }

            @Override
            public void onFailure(IOException e) {
                LoginLog.write(TAG, "loginOut - getLoginType failure " + e.getMessage());
            }
        });
    }

    /**
     * 退出功能
     */
    public void loginOut(Context context) {
        // With no reason given, "kickOffbyOther" is sent as the sign-out reason.
        loginOut(context, "kickOffbyOther");
    }

    public void loginOut(Context context, final String reason) {

        // When no login is active, nothing happens: no request, no cleanup, no listener calls.
        if (!OneLoginFacade.getStore().isLoginNow()) {
            LoginLog.write("loginOut but cur is not login");
            return;
        }

        // The request is built before loginOutClean is called, so the ticket is read from the
        // store as it was before cleanup.
        SignOffParam param = new SignOffParam(context, LoginScene.SCENE_LOGINOUT.getSceneNum())
                .setTicket(LoginStore.getInstance().getToken())
                .setSignOutReason(reason);
        LoginModel.getNet(context).signOff(param, new RpcService.Callback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse data) {
                LoginLog.write("loginOut respone " + data.errno);
            }

            @Override
            public void onFailure(IOException e) {
                LoginLog.write("loginOut failure: " + e.getMessage());
            }
        });

        new LoginOmegaUtil("pub_pas_login_log_out_sw").send();
        // Cleanup runs right after the request is queued, without waiting for its callback.
        LoginStore.getInstance().loginOutClean();


        // Plain listeners get only the success call, while the intact listeners below also receive
        // the reason string.
        for (LoginListeners.LoginOutListener listener : ListenerManager.getLoginOutListeners()) {
            listener.onSuccess();
        }

        for (LoginListeners.IntactLoginOutListener listener : ListenerManager.getIntactLoginOutListeners()) {
            listener.onSuccess(reason);
        }

        // 打印日志
        LoginLog.writeWithStackTrace(TAG, "loginOut , reason is : " + reason);

        // The login-type request is issued after cleanup and the listener calls have run.
        getLoginType(context);
    }
}
