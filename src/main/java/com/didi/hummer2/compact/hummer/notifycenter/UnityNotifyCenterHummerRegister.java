/*
 * Registers, for one namespace, a NotifyCenter invoker that also forwards events to Hummer2.
 */
package com.didi.hummer2.compact.hummer.notifycenter;

import com.didi.hummer.context.HummerContext;
import com.didi.hummer.context.HummerRegister;
import com.didichuxing.apollo.sdk.Apollo;

/**
 * 用于 Bundle 级兼容的 NotifyCenter hummerRegister。
 */
public class UnityNotifyCenterHummerRegister implements HummerRegister {

    public String namespace;

    public UnityNotifyCenterHummerRegister(String namespace) {
        this.namespace = namespace;
    }

    @Override
    public void a(HummerContext context) {
        // The single-thread flag is read by key on every registration and fixed into that
        // context's invoker; a later change only affects invokers registered afterwards.
        boolean singleThread = Apollo.o("alvilix_hummer_compat_notifycenter_singleThread").a();
        context.registerInvoker(new UnityNotifyCenterInvoker(namespace, singleThread));
    }
}
