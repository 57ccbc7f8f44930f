package com.didi.unifylogin.api;

import android.content.Context;
import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.entrance.OneLoginActivity;
import com.didi.unifylogin.externalfunction.LoginOutManager;
import com.didi.unifylogin.listener.ListenerManager;
import com.didi.unifylogin.listener.LoginListeners;
import com.didi.unifylogin.listener.pojo.VerifyCodeParam;

/** The login flows; each opens the login screen on its scene. */
public class LoginActionApi implements ILoginActionApi {

    @Override
    public void go2Login(Context context) {
        OneLoginActivity.start(context, LoginScene.SCENE_LOGIN, null, null);
    }

    /** A sign-in whose result only the given listener hears. */
    @Override
    public void openOneLogin(Context context, LoginListeners.LoginListener listener) {
        ListenerManager.setOnceLoginListener(listener);
        go2Login(context);
    }

    @Override
    public void go2ChangePhone(Context context, LoginListeners.SetCellListener listener) {
        ListenerManager.setSetCellListener(listener);
        OneLoginActivity.start(context, LoginScene.SCENE_SET_PHONE, null, null);
    }

    @Override
    public void go2ModifyPassword(Context context, LoginListeners.ModifyPasswordListener listener) {
        ListenerManager.setModifyPasswordListener(listener);
        OneLoginActivity.start(context, LoginScene.SCENE_RETRIEVE, null, null);
    }

    @Override
    public void go2CancellationAccount(Context context, LoginListeners.CancelAccFinishListener listener) {
        ListenerManager.setCancelAccFinishListener(listener);
        OneLoginActivity.start(context, LoginScene.SCENE_CANCEL_ACCOUNT, null, null);
    }

    @Override
    public void go2VerifyPersonalData(Context context, int mfaId, String sessionId,
                                      LoginListeners.MultiFactorListener listener) {
        ListenerManager.setMultiFactorListener(listener);
        OneLoginActivity.start(context, LoginScene.SCENE_MULTI_FACTOR, String.valueOf(mfaId), sessionId);
    }

    /**
     * Confirms a new number by a code sent to it, for a module other than sign-in (number
     * security's rebinding): the number bound now is kept so that the same one is refused.
     */
    @Override
    public void go2VerifyCode(VerifyCodeParam param, LoginListeners.VerifyCodeListener listener) {
        LoginPreferredConfig.getTextAdapter(null).setInputNewPhoneTel(param.getCurrentTel());
        ListenerManager.setVerifyCodeListener(listener);
        OneLoginActivity.start(param.getContext(), LoginScene.SCENE_VERIFY_CODE, null, null);
    }

    /**
     * Ends the session: LoginOutManager tells the sign-in service, cleans the store and then tells
     * the sign-out listeners. Signing out when no one is signed in does nothing.
     */
    @Override
    public void loginOut(Context context) {
        new LoginOutManager().loginOut(context);
    }
}
