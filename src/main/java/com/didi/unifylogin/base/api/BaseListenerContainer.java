package com.didi.unifylogin.base.api;

import com.didi.unifylogin.base.net.LoginNetParamListener;

/**
 * Holds what the login requests read of the host: its app id, the user's place and language,
 * built from {@link com.didi.unifylogin.api.LoginInitParam} at init.
 */
public class BaseListenerContainer {
    private static LoginNetParamListener netParamListener;

    public static LoginNetParamListener getNetParamListener() {
        return netParamListener;
    }

    public static void setNetParamListener(LoginNetParamListener listener) {
        netParamListener = listener;
    }
}
