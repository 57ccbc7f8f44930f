/*
 * Registers one HMXPermission invoker, either directly on a HummerContext or through a supplied
 * InvokerRegister, creating a new instance every time either method runs.
 */
package com.didi.hummer2.register;

import com.didi.hummer2.HummerContext;
import com.didi.hummerx2.permissions.HMXPermission$$Invoker;

public class HummerRegister$$hummerx_permission_core implements HummerRegister {
    public static void registerPermissionCoreInvokers(final HummerContext context) {
        context.registerInvoker(new HMXPermission$$Invoker());
    }


    @Override
    public void registerInvokers(InvokerRegister invokerRegister) {
        invokerRegister.addInvoker(new HMXPermission$$Invoker());
    }
}
