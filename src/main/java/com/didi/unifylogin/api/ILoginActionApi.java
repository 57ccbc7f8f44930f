package com.didi.unifylogin.api;

import android.content.Context;
import com.didi.unifylogin.listener.LoginListeners;
import com.didi.unifylogin.listener.pojo.VerifyCodeParam;

/** What the host app asks of the login module's flows; ServiceRegistry provides LoginActionApi. */
public interface ILoginActionApi {

    void go2Login(Context context);

    void openOneLogin(Context context, LoginListeners.LoginListener listener);

    void go2ChangePhone(Context context, LoginListeners.SetCellListener listener);

    void go2ModifyPassword(Context context, LoginListeners.ModifyPasswordListener listener);

    void go2CancellationAccount(Context context, LoginListeners.CancelAccFinishListener listener);

    void go2VerifyPersonalData(Context context, int mfaId, String sessionId, LoginListeners.MultiFactorListener listener);

    void go2VerifyCode(VerifyCodeParam param, LoginListeners.VerifyCodeListener listener);

    void loginOut(Context context);
}
