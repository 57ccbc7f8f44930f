/*
 * Keeps a process-wide mock switch and an ILoginNetBiz in static fields, shared by every caller;
 * setNetBiz replaces the stored instance.
 */
package com.didi.unifylogin.mock;

import com.didi.unifylogin.base.api.ILoginNetBiz;

/**
 * mock直接通过静态属性读取判断
 */
public class LoginMock {
    public static boolean IS_MOCK = false;

    private static ILoginNetBiz netBiz;

    public static ILoginNetBiz getNetBiz() {
        return netBiz;
    }

    public static void setNetBiz(ILoginNetBiz netBiz) {
        LoginMock.netBiz = netBiz;
    }
}
