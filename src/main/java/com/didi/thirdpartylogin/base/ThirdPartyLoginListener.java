/*
 * Callback contract for one login attempt: finish with a response, success with phone number and
 * token, or failure with an exception.
 */
package com.didi.thirdpartylogin.base;

import com.didi.thirdpartylogin.base.model.ThirdPartyLoginResp;

public interface ThirdPartyLoginListener {
    //通道登陆结束
    void onFinish(ThirdPartyLoginResp result);

    //通道登陆成功
    void onSucess(String phoneNumber, String token);

    //失败回调
    void onFailure(Exception exception);
}
