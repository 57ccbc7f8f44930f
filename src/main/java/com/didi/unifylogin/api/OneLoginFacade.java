package com.didi.unifylogin.api;

import android.content.Context;

import com.didi.unifylogin.base.api.BaseListenerContainer;
import com.didi.unifylogin.base.net.LoginEnvironment;
import com.didi.unifylogin.base.net.LoginNetModeListener;
import com.didi.unifylogin.listener.ListenerManager;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginUpPointUtil;

/**
 * The host app's door to the login module: {@link #init} once, then the session
 * ({@link #getStore()}), the flows ({@link #getAction()}), the listeners ({@link #getFunction()})
 * and the settings ({@link #getConfigApi()}).
 */
public final class OneLoginFacade {
    private static final LoginActionApi ACTION = new LoginActionApi();
    private static final LoginFunctionApi FUNCTION = new LoginFunctionApi();
    private static final LoginConfigApi CONFIG_API = new LoginConfigApi();
    private static LoginInitParam initParam;

    private OneLoginFacade() {
    }

    public static void init(Context context, LoginInitParam param) {
        initParam = param;
        LoginStore.getInstance().init(context);
        LoginUpPointUtil.getInstance().init(context);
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

    public static LoginActionApi getAction() {
        return ACTION;
    }

    public static LoginFunctionApi getFunction() {
        return FUNCTION;
    }

    public static LoginConfigApi getConfigApi() {
        return CONFIG_API;
    }

}
