package com.didi.unifylogin.base.api;

import com.didi.unifylogin.base.net.pojo.request.LoginStatParam;
import com.didi.unifylogin.base.net.pojo.request.LoginTypeParam;
import com.didi.unifylogin.base.net.pojo.request.SignOffParam;
import com.didi.unifylogin.base.net.pojo.response.BaseResponse;
import com.didi.unifylogin.base.net.pojo.response.LoginTypeResponse;
import com.didichuxing.foundation.rpc.RpcService;

/**
 * The requests the login module sends to the sign-in service; each answers through its callback.
 */
public interface ILoginNetBiz {

    /** Ends the session of the ticket in the param. */
    void signOff(SignOffParam param, RpcService.Callback<BaseResponse> callback);

    /** The sign-in ways the service offers this user now. */
    void getLoginType(LoginTypeParam param, RpcService.Callback<LoginTypeResponse> callback);

    /** Sends one of the login pages' statistics. */
    void loginStat(LoginStatParam param, RpcService.Callback<BaseResponse> callback);
}
