package com.didi.unifylogin.api;

import android.content.Context;
import android.content.Intent;

import com.didi.unifylogin.base.api.BaseListenerContainer;
import com.didi.unifylogin.base.net.LoginEnvironment;
import com.didi.unifylogin.base.net.LoginNetModeListener;
import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.entrance.OneLoginActivity;
import com.didi.unifylogin.listener.ListenerManager;
import com.didi.unifylogin.listener.LoginListeners;
import com.didi.unifylogin.store.LoginStore;

/**
 * The host app's door to the login module: {@link #init} once, then the session
 * ({@link #getStore()}), the flows ({@link #getAction()}), the listeners ({@link #getFunction()})
 * and the settings ({@link #getConfigApi()}).
 */
public final class OneLoginFacade {
    private static final Action ACTION = new Action();
    private static final Function FUNCTION = new Function();
    private static final ConfigApi CONFIG_API = new ConfigApi();
    private static LoginInitParam initParam;

    private OneLoginFacade() {
    }

    public static void init(Context context, LoginInitParam param) {
        initParam = param;
        LoginStore.getInstance().init(context);
        if (param != null) {
            ListenerManager.setWebViewListener(param.webViewListener);
            ListenerManager.setLocationListener(param.locationListener);
            ListenerManager.setLogListener(param.logListener);
        }
        BaseListenerContainer.setNetParamListener(new InitNetParams(param));
    }

    public static LoginInitParam getInitParam() {
        return initParam;
    }

    /** The environment the host chose at init, RELEASE when it chose none. */
    public static LoginEnvironment getEnvironment() {
        LoginNetModeListener listener = initParam == null ? null : initParam.netModeListener;
        LoginEnvironment environment = listener == null ? null : listener.getDevMode();
        return environment == null ? LoginEnvironment.RELEASE : environment;
    }

    public static LoginStore getStore() {
        return LoginStore.getInstance();
    }

    public static Action getAction() {
        return ACTION;
    }

    public static Function getFunction() {
        return FUNCTION;
    }

    public static ConfigApi getConfigApi() {
        return CONFIG_API;
    }

    /** The login flows; each opens the login screen on its scene. */
    public static final class Action {

        public void go2Login(Context context) {
            OneLoginActivity.start(context, LoginScene.SCENE_LOGIN, null, null);
        }

        /** A sign-in whose result only the given listener hears. */
        public void openOneLogin(Context context, LoginListeners.LoginListener listener) {
            ListenerManager.setOnceLoginListener(listener);
            go2Login(context);
        }

        public void go2ChangePhone(Context context, LoginListeners.SetCellListener listener) {
            ListenerManager.setSetCellListener(listener);
            OneLoginActivity.start(context, LoginScene.SCENE_SET_PHONE, null, null);
        }

        public void go2ModifyPassword(Context context, LoginListeners.ModifyPasswordListener listener) {
            ListenerManager.setModifyPasswordListener(listener);
            OneLoginActivity.start(context, LoginScene.SCENE_RETRIEVE, null, null);
        }

        public void go2CancellationAccount(Context context, LoginListeners.CancelAccFinishListener listener) {
            ListenerManager.setCancelAccFinishListener(listener);
            OneLoginActivity.start(context, LoginScene.SCENE_CANCEL_ACCOUNT, null, null);
        }

        public void go2VerifyPersonalData(Context context, String mfaId, String sessionId,
                                          LoginListeners.MultiFactorListener listener) {
            ListenerManager.setMultiFactorListener(listener);
            OneLoginActivity.start(context, LoginScene.SCENE_MULTI_FACTOR, mfaId, sessionId);
        }

        /**
         * Ends the session here: the store forgets it and the sign-out listeners hear of it, after
         * the store is clean. Signing out when no one is signed in does nothing.
         */
        public void loginOut(Context context) {
            if (!LoginStore.getInstance().isLoginNow()) {
                return;
            }
            LoginStore.getInstance().loginOutClean();
            for (LoginListeners.LoginOutListener listener : ListenerManager.getLoginOutListeners()) {
                listener.onSuccess();
            }
        }
    }

    /** Sign-in and sign-out listeners of the host app. */
    public static final class Function {

        public void addLoginListener(LoginListeners.LoginListener listener) {
            if (listener != null && !ListenerManager.getLoginListeners().contains(listener)) {
                ListenerManager.getLoginListeners().add(listener);
            }
        }

        public void removeLoginListener(LoginListeners.LoginListener listener) {
            ListenerManager.getLoginListeners().remove(listener);
        }

        public void addLoginOutListener(LoginListeners.LoginOutListener listener) {
            if (listener != null && !ListenerManager.getLoginOutListeners().contains(listener)) {
                ListenerManager.getLoginOutListeners().add(listener);
            }
        }

        public void removeLoginOutListener(LoginListeners.LoginOutListener listener) {
            ListenerManager.getLoginOutListeners().remove(listener);
        }
    }

    /** Settings the login pages read, kept in {@link LoginPreferredConfig}. */
    public static final class ConfigApi {

        public void setLawClauseConfig(String lawName, String lawUrl, int lawUrlId) {
            LoginPreferredConfig.setLawClause(lawName, lawUrl, lawUrlId);
        }

        public void setOneLoginPISID(int pisId) {
            LoginPreferredConfig.setPISScene(pisId);
        }

        public void setIsPasswordEncrypt(boolean passwordEncrypt) {
            LoginPreferredConfig.setPasswordEncrypt(passwordEncrypt);
        }

        public void setIsLawCbUseCache(boolean lawCbUseCache) {
            LoginPreferredConfig.setLawCbUseCache(lawCbUseCache);
        }
    }
}
