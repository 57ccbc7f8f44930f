/*
 * Registers one HMXIAppInfo invoker, either directly on a HummerContext or through a supplied
 * InvokerRegister, creating a new instance every time either method runs.
 */
package com.didi.hummer2.register;

import com.didi.hummer2.HummerContext;
import com.didi.hummerx2.internal.appinfo.HMXIAppInfo$$Invoker;

public class HummerRegister$$hummerx_internal_appinfo implements HummerRegister {
    public static void registerInternalAppInfoInvokers(final HummerContext context) {
        context.registerInvoker(new HMXIAppInfo$$Invoker());
    }


    @Override
    public void registerInvokers(InvokerRegister invokerRegister) {
        invokerRegister.addInvoker(new HMXIAppInfo$$Invoker());
    }
}
