/*
 * Registers one HMXSensitiveInfo invoker, either directly on a HummerContext or through a supplied
 * InvokerRegister, creating a new instance every time either method runs, with no state held.
 */
package com.didi.hummer2.register;

import com.didi.hummer2.HummerContext;
import com.didi.hummerx2.privateinfo.HMXSensitiveInfo$$Invoker;

public class HummerRegister$$hummerx_permission_sensitive implements HummerRegister {
    public static void registerPermissionSensitiveInvokers(final HummerContext context) {
        context.registerInvoker(new HMXSensitiveInfo$$Invoker());
    }


    @Override
    public void registerInvokers(InvokerRegister invokerRegister) {
        invokerRegister.addInvoker(new HMXSensitiveInfo$$Invoker());
    }
}
