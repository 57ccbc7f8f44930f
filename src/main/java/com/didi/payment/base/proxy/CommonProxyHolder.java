/*
 * Holds one process-wide ICommonProxy in a static field, installed by setProxy and read by
 * getProxy, so shared code can ask about login state, start a login and fetch base request
 * parameters through whichever implementation was installed.
 */
package com.didi.payment.base.proxy;

import android.content.Context;

import java.util.HashMap;

public class CommonProxyHolder {

    public static ICommonProxy proxy;

    public static ICommonProxy getProxy() {
        return proxy;
    }

    public static void setProxy(ICommonProxy proxy) {
        CommonProxyHolder.proxy = proxy;
    }

    public interface ICommonProxy {
        boolean isLogin(Context context);

        void doLogin(Context context);

        HashMap<String, Object> getBaseParams(Context context);
    }
}
