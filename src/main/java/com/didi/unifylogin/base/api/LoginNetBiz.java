package com.didi.unifylogin.base.api;

import android.content.Context;

import com.didi.unifylogin.base.net.LoginServiceStandIn;
import com.didi.unifylogin.base.net.pojo.request.LoginStatParam;
import com.didi.unifylogin.base.net.pojo.request.LoginTypeParam;
import com.didi.unifylogin.base.net.pojo.request.SignOffParam;
import com.didi.unifylogin.base.net.pojo.response.BaseResponse;
import com.didi.unifylogin.base.net.pojo.response.LoginTypeResponse;
import com.didichuxing.foundation.rpc.RpcService;

/**
 * The client of the sign-in service. The service can't be had here, so each request goes to its
 * stand-in, LoginServiceStandIn, by the request's name.
 */
public class LoginNetBiz implements ILoginNetBiz {
    private final Context context;

    public LoginNetBiz(Context context) {
        this.context = context;
    }

    @Override
    public void signOff(SignOffParam param, RpcService.Callback<BaseResponse> callback) {
        LoginServiceStandIn.request(context, "signOff", param, callback);
    }

    @Override
    public void getLoginType(LoginTypeParam param, RpcService.Callback<LoginTypeResponse> callback) {
        LoginServiceStandIn.request(context, "getLoginType", param, callback);
    }

    @Override
    public void loginStat(LoginStatParam param, RpcService.Callback<BaseResponse> callback) {
        LoginServiceStandIn.request(context, "loginStat", param, callback);
    }
}
